/*
 * Sends the typed phone number and password to the parent login request on each click; the
 * activity's callback handles the reply.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.taldelor.zuoye.api.ApiClient;

class LoginClickListener implements View.OnClickListener {
	final LoginActivity activity;

	LoginClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ApiClient.getInstance().parentLogin(
				activity.phoneInput.getText().toString(),
				activity.passwordInput.getText().toString(),
				activity.callback);
	}
}
