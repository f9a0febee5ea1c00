/*
 * Shows a full-screen, swipeable preview of the image paths passed in the intent, and lets the
 * user mark or unmark the current image in the pending set held by TempFileManager. onCreate reads
 * the start position and the path list, looks up the views, and refreshes the selection state and
 * pending count before the pager adapter is attached. The page-change, select and complete
 * listeners call back into updateSelectState, updateSelectedCount and returnToGallery. Both back
 * paths start a new CustomGalleryActivity and then finish this one.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.TempFileManager;

import java.util.ArrayList;

/**
 * Activity for image preview.
 * <pre>
 * 功能描述:UI 图片预览
 * 显示选择图片数量
 * </pre>
 */
public class GalleryImagePreviewActivity extends BaseActivity
{
	ViewPager viewPager;
	ImageView selectImageButton;
	private TextView selectedCountText;
	private View completeButton;
	View topTitlebar;
	View bottomTitlebar;
	ArrayList<String> imagePaths;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// A window feature has to be requested before any content view is set, so this call comes
		// first, even ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Full screen content view
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing. The value also indexes imagePaths in
		// updateSelectState, so it must lie within the list's range.
		int current_item_position = intent.getIntExtra("current_item_position", 0);
		setContentView(R.layout.activity_gallery_image_preview);
		imagePaths = getIntent().getStringArrayListExtra("image_path_array");

		viewPager = (ViewPager) findViewById(R.id.fullscreen_content_viewPager);
		completeButton = findViewById(R.id.gallery_image_preview_selection_completed_btn);
		completeButton.setOnClickListener(new GalleryAddClickListener(this));
		findViewById(R.id.titlebar_goback_btn).setOnClickListener(new GalleryPreviewClickListener(this));
		selectedCountText = (TextView) findViewById(R.id.count_selected_in_gallery);
		topTitlebar = findViewById(R.id.gallery_image_view_top_titlebar);
		bottomTitlebar = findViewById(R.id.gallery_image_view_bottom_titlebar);
		// This runs after completeButton and selectedCountText are found, because
		// updateSelectedCount dereferences both of them.
		updateSelectedCount();
		// update selected status
		updateSelectState(current_item_position);

		// update button status while pages changed
		viewPager.setOnPageChangeListener(new GalleryPageChangeListener(this));
		PreviewPagerAdapter adapter = new PreviewPagerAdapter(this, imagePaths, new GalleryTapListener(this));

		viewPager.setAdapter(adapter);

		viewPager.setCurrentItem(current_item_position, true);

	}

	/**
	 * 初始时，必须调用此方法 否则，点击换页之前 选择按钮处于不可用状态
	 */
	private void updateSelectState(int whichImage){
		// The button is looked up again on every call and its click listener is re-attached. Its
		// selected state is true only when the path at whichImage is already in the pending set.
		selectImageButton = (ImageView) findViewById(R.id.img_select_by_fullscreen);
		boolean isSelected = TempFileManager.getInstance().containsItem(imagePaths.get(whichImage));
		selectImageButton.setSelected(isSelected);
		selectImageButton.setOnClickListener(new GallerySelectClickListener(this));
	}

	/**
	 * 更新已选择图片的数目
	 */
	final void updateSelectedCount(){
		TempFileManager fileManager = TempFileManager.getInstance();

		int count = fileManager.countPending();
		// With zero pending items the complete button is made INVISIBLE, so it keeps its layout
		// space. In that case the count text is not touched and keeps its last value.
		if (count>0)
		{
			completeButton.setVisibility(View.VISIBLE);
			selectedCountText.setText(String.valueOf(count));
		}
		else
		{
			completeButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {

		returnToGallery();
	}

	final void returnToGallery()
	{
		// The gallery is opened again explicitly rather than only finishing, so back always lands
		// on a CustomGalleryActivity.
		startActivity(new Intent(this, CustomGalleryActivity.class));
		finish();
	}

}
