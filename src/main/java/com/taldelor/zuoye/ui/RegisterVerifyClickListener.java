/*
 * Submits registration by reading the phone, code and password from the PasswordSetupFragment held
 * in phone_verify_fragment_container. It sends them through ApiClient, and the activity's callback
 * receives the result.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiClient;

class RegisterVerifyClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterVerifyClickListener(final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final PasswordSetupFragment fragment = (PasswordSetupFragment) activity.getSupportFragmentManager().findFragmentById(R.id.phone_verify_fragment_container);
		ApiClient.getInstance().registerWithPassword(fragment.getPhone(), fragment.getCode(),
				fragment.getPassword(), activity.callback);
	}
}
