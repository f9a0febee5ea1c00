/*
 * Opens the camera screen on each click and does not finish the main screen.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

class CameraClickListener implements View.OnClickListener {
	final MainActivity activity;

	CameraClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity,
				CameraActivity.class));
	}
}
