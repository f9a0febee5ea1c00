/*
 * Click handler on the profile screen that opens the change-password screen without finishing the
 * profile activity.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

class ProfileChangePasswordClickListener implements View.OnClickListener {

	final ProfileActivity activity;

	ProfileChangePasswordClickListener(final ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ChangePasswordActivity.class);
		activity.startActivity(intent);
	}
}
