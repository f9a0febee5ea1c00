/*
 * Slides the preview's top title bar out of view or back on each tap over the image, and consumes
 * the tap.
 */
package com.taldelor.zuoye.ui;

import android.view.MotionEvent;

import com.taldelor.zuoye.ui.widget.ImageTapListener;

class ToggleBarTapListener extends ImageTapListener {
	final HomeworkListImagePreviewActivity activity;

	ToggleBarTapListener(HomeworkListImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTap(MotionEvent event) {
		int barHeight = activity.topTitlebar.getHeight();
		int animationTime = activity.getResources().getInteger(
				android.R.integer.config_shortAnimTime);
		// If the bar sits at y 0 it moves up by its own height, for example -96 for a 96-pixel
		// bar; otherwise it returns to 0. The move takes the system's short animation time.
		activity.topTitlebar
				.animate()
				.translationY(
						activity.topTitlebar.getY() == 0 ? -barHeight
								: 0).setDuration(animationTime);
		return true;
	}
}
