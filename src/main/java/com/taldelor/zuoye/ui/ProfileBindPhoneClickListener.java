/*
 * Click handler on the profile screen that opens the bind-phone-number screen on top of it,
 * leaving the profile activity running.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

class ProfileBindPhoneClickListener implements View.OnClickListener {

	final ProfileActivity activity;

	ProfileBindPhoneClickListener(final ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, BindPhoneNumberActivity.class);
		activity.startActivity(intent);
	}
}
