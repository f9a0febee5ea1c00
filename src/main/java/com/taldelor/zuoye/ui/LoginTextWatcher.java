/*
 * TextWatcher attached to both login fields that keeps the LoginActivity's login button in step
 * with them.
 */
package com.taldelor.zuoye.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.taldelor.zuoye.util.AppUtils;

/**
 * Watches both login fields: the button is enabled while the phone is valid and a password is
 * typed.
 */
class LoginTextWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both fields are read again on every edit; for example, a valid phone number with an
		// empty password leaves the button disabled.
		activity.loginButton.setEnabled(
				AppUtils.isPhoneNumber(activity.phoneInput.getText().toString())
						&& activity.passwordInput.getText().length() > 0);
	}
}
