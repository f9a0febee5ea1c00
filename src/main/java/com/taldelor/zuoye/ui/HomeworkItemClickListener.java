/*
 * Click handler for a homework day row. It logs an analytics event and shows a long toast chosen
 * by hasNoError. It then opens HomeworkListImagePreviewActivity with that day's local picture
 * paths from PictureDao, position 0 and the downloadable flag set.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.StudyRecord;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

class HomeworkItemClickListener implements View.OnClickListener {
	final HomeworkListAdapter adapter;

	final boolean hasNoError;
	final StudyRecord item;

	HomeworkItemClickListener(final HomeworkListAdapter adapter, boolean hasNoError, StudyRecord item) {
		this.adapter = adapter;
		this.hasNoError = hasNoError;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(adapter.context, "CLICK_HOMEWORKLIST_ITEM");

		ToastUtil.showLong(hasNoError ? adapter.context.getString(R.string.no_error_welcome) :
				adapter.context.getString(R.string.waiting_for_review_welcome));

		Intent intent = new Intent(adapter.context, HomeworkListImagePreviewActivity.class);
		intent.putExtra("item_downloadable", true);
		intent.putExtra("current_item_position", 0);
		// The paths are looked up by the record's date at click time, so pictures stored after the
		// row was drawn are included.
		intent.putStringArrayListExtra("image_path_array", PictureDao.getInstance().getLocalPathsByCreateDay
				(item.getDate()));

		adapter.context.startActivity(intent);
	}
}
