/*
 * Moves from the login screen to registration, carrying the typed phone number under the same
 * extra key that password recovery uses, then closes the login screen.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {
	final LoginActivity activity;

	RegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RegisterActivity.class);
		intent.putExtra("com.taldelor.zuoye.ui.LoginActivity.PhoneNumber",
				activity.phoneInput.getText().toString());
		activity.startActivity(intent);
		activity.finish();
	}
}
