/*
 * Moves from the login screen to password recovery, passing the phone number typed so far under a
 * fixed extra key, then closes the login screen.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {
	final LoginActivity activity;

	ForgetPasswordClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ForgetPasswordActivity.class);
		// An empty field is passed as an empty string.
		intent.putExtra("com.taldelor.zuoye.ui.LoginActivity.PhoneNumber",
				activity.phoneInput.getText().toString());
		activity.startActivity(intent);
		activity.finish();
	}
}
