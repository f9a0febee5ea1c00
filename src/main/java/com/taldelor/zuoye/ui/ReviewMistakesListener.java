/*
 * Logs an analytics event and looks up the stored picture keys for one day and subject. With none
 * it shows a waiting toast; otherwise it opens MistakeActivity with the keys and the day as
 * extras.
 */
package com.taldelor.zuoye.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.ui.mistake.MistakeActivity;
import com.taldelor.zuoye.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ReviewMistakesListener implements View.OnClickListener {
	
	private Context context;
	private String day;
	private String subjectId;
	private String eventId;

	public ReviewMistakesListener(Context context, String day, String subjectId, String eventId) {
		this.day = day;
		this.context = context;
        this.subjectId = subjectId;
        this.eventId = eventId;
	}

	@Override
	public void onClick(View v) {
		// The event is logged on every click, before the lookup, whether or not any pictures
		// exist.
		MobclickAgent.onEvent(context, eventId);
		ArrayList<String> pictureKeys = PictureDao.getInstance().getPictureKeysByDay(day, subjectId);
		// The lookup must return a non-null list; an empty list means there is nothing to review
		// for that day and subject, so no screen opens.
		if (pictureKeys.size() == 0) {
			ToastUtil.showLong(context.getString(R.string.waiting_for_review_welcome));
		} else {
			Intent intent = new Intent(context, MistakeActivity.class);
			intent.putStringArrayListExtra("com.taldelor.zuoye.android.picture_keys", pictureKeys);
			intent.putExtra("com.taldelor.zuoye.android.day", day);
	        context.startActivity(intent);
		}
	}
}
