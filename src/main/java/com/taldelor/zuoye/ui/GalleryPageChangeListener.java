/*
 * Keeps the select button of the gallery preview in step with the page shown. When a page becomes
 * current, the button is marked selected exactly when TempFileManager already holds that image
 * path. The scroll callbacks are left empty.
 */
package com.taldelor.zuoye.ui;

import android.support.v4.view.ViewPager;

import com.taldelor.zuoye.biz.TempFileManager;

class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {
	final GalleryImagePreviewActivity activity;

	GalleryPageChangeListener(GalleryImagePreviewActivity activity) {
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
		// position indexes activity.imagePaths, so that list must cover every page of the pager.
		boolean selected = TempFileManager.getInstance()
				.containsItem(this.activity.imagePaths.get(position));
		this.activity.selectImageButton.setSelected(selected);
	}
}
