/*
 * Switches how the password field shows its text: checked sets a masked text-password type,
 * unchecked sets the visible-password variation.
 */
package com.taldelor.zuoye.ui;

import android.text.InputType;
import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final LoginActivity activity;

	PasswordVisibilityListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			activity.passwordInput
					.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}
		// Afterwards the cursor is placed after the last character, so typing continues at the end
		// of the text.
		activity.passwordInput.setSelection(activity.passwordInput.getText()
				.length());
	}
}
