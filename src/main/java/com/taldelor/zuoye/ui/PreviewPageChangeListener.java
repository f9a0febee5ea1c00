/*
 * Passes each newly selected page position to the preview screen, which updates its title; the
 * scroll callbacks do nothing.
 */
package com.taldelor.zuoye.ui;

import android.support.v4.view.ViewPager;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
	final HomeworkListImagePreviewActivity activity;

	PreviewPageChangeListener(HomeworkListImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		this.activity.updateTitle(position);
	}
}
