/*
 * Removes the picture at a grid position: it logs an analytics event, drops the item's path from
 * TempFileManager and removes the item from the adapter list. It then refreshes the homework
 * list's submission view and redraws the grid.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.taldelor.zuoye.biz.PictureItem;
import com.taldelor.zuoye.biz.TempFileManager;
import com.umeng.analytics.MobclickAgent;

class RemovePictureClickListener implements View.OnClickListener {
	final PictureAdapter adapter;
	final int position;

	RemovePictureClickListener(PictureAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(adapter.context, "CLICK_HOMEWORKCOMMIT_REMOVE_BUTTON");
		// Looked up by the position captured when the tile was bound; with items A, B and C,
		// deleting B takes index 1.
		PictureItem item = (PictureItem) adapter.pictures.get(this.position);
		TempFileManager.getInstance().removeItem(item.getPath(), true);
		// Removes by object rather than by index. The adapter's context must be a
		// HomeworkListActivity for the refresh call that follows.
		adapter.pictures.remove(item);
		((HomeworkListActivity) adapter.context).refreshSubmissionView();
		// Rebinding every tile renews each listener's position after the remaining items shift
		// down.
		adapter.notifyDataSetChanged();
	}
}
