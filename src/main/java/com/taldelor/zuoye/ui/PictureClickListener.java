/*
 * Opens the full-screen preview at the tapped picture. It passes the tile's position and the
 * ordered path list from getPicturePaths, so the preview can page through every picture.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

class PictureClickListener implements View.OnClickListener {
	final PictureAdapter adapter;
	final int position;

	PictureClickListener(PictureAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				HomeworkListImagePreviewActivity.class);
		intent.putExtra("current_item_position", this.position);
		intent.putStringArrayListExtra("image_path_array",
				adapter.getPicturePaths());
		adapter.context.startActivity(intent);
	}
}
