/*
 * Click handler that finishes the profile activity, returning to the screen that started it.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class ProfileFinishClickListener implements View.OnClickListener {

	final ProfileActivity activity;

	ProfileFinishClickListener(final ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
