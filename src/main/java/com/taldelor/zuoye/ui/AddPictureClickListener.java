/*
 * Handles the add tile in the picture grid: it logs a click event through the analytics agent,
 * opens the camera screen and closes the current screen.
 */
package com.taldelor.zuoye.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AddPictureClickListener implements View.OnClickListener {
	final PictureAdapter adapter;

	AddPictureClickListener(PictureAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(adapter.context, "CLICK_HOMEWORKCOMMIT_ADD_BUTTON");
		// The adapter's context must be an Activity, since it is cast to one so it can be finished
		// after the camera screen starts.
		adapter.context.startActivity(new Intent(adapter.context,
				CameraActivity.class));
		((Activity) adapter.context).finish();
	}
}
