/*
 * A view pager that lets a zoomed page image take horizontal drags before the pager turns the
 * page. For FrameLayout children it asks the ScalableImageView with id scalableimage whether it
 * can still pan. When a different page's image is checked, the previously checked image has its
 * zoom reset.
 */
package com.taldelor.zuoye.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taldelor.zuoye.R;

public class ScalableImageViewPager extends ViewPager {

	private ScalableImageView currentImage = null;
	private OnClickListener clickListener;

	public ScalableImageViewPager(Context context) {
		super(context);
	}

	public ScalableImageViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnClickListener(OnClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// Any other child falls back to the standard ViewPager check.
		if (v instanceof FrameLayout) {
			ScalableImageView image = (ScalableImageView) v
					.findViewById(R.id.scalableimage);

			if (image != currentImage) {
				if (null != currentImage) {
					currentImage.reset();
				}
				currentImage = image;
			}

			return image.canScrollImage(-dx);

		}

		return super.canScroll(v, checkV, dx, x, y);

	}
	

}
