/*
 * Shows a full-screen pager over the image paths from the intent, with a "position/total" title
 * that PreviewPageChangeListener keeps current through updateTitle. The item_downloadable extra
 * decides which adapter is used: ImagePreviewPagerAdapter when it is true, PreviewPagerAdapter
 * otherwise. Only ImagePreviewPagerAdapter is released in onDestroy.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taldelor.zuoye.R;

import java.util.ArrayList;

/**
 * Activity for image preview.
 * <pre>
 *
 * 功能描述:UI 图片预览
 * 显示已选择的图片列表
 *
 * </pre>
 */
public class HomeworkListImagePreviewActivity extends BaseActivity
{
	private android.support.v4.view.PagerAdapter pagerAdapter;
	private int imageCount;
	private TextView titleText;
	View topTitlebar;
	/**
	 * Chooses the adapter type, and onDestroy casts pagerAdapter based on this same flag, so the
	 * two must stay consistent.
	 */
	private boolean downloadable = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Full screen content view
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();
		int current_item_position = intent.getIntExtra("current_item_position", 0);
		downloadable = intent.getBooleanExtra("item_downloadable", false);
		setContentView(R.layout.activity_homework_list_image_preview);

		ArrayList imagePaths = getIntent().getStringArrayListExtra("image_path_array");
		// The path-list extra is required, because its size is read here without a null check.
		imageCount = imagePaths.size();

		titleText = (TextView) findViewById(R.id.homework_list_image_preview_title);
		topTitlebar = findViewById(R.id.homework_list_image_preview_top_titlebar);

		ViewPager viewPager = (ViewPager) findViewById(R.id.fullscreen_content_viewPager);
		// update button status while pages changed
		viewPager.setOnPageChangeListener(new PreviewPageChangeListener(this));
		// Use difference pager adapter while downloadable
		if (downloadable)
		{
			pagerAdapter = new ImagePreviewPagerAdapter(this, imagePaths, new ToggleBarTapListener(this));

		}
		else
		{
			pagerAdapter = new PreviewPagerAdapter(this, imagePaths, new ToggleBarTapListener(this));

		}
		viewPager.setAdapter(pagerAdapter);

		viewPager.setCurrentItem(current_item_position, true);
		// The title is set directly for the starting page, because a ViewPager raises no
		// page-selected event when it is already on that item, for example position 0.
		updateTitle(current_item_position);
		findViewById(R.id.titlebar_goback_btn).setOnClickListener(new PreviewCloseClickListener(this));
	}

	final void updateTitle(int selectedItem)
	{
		// The index is zero-based, and the two ints are added before the string is joined. For
		// example, index 2 of 5 images shows "3/5".
		titleText.setText(selectedItem + 1 + "/" + imageCount);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the downloadable adapter needs releasing
		if (downloadable)
			((ImagePreviewPagerAdapter) pagerAdapter).release();
	}
}
