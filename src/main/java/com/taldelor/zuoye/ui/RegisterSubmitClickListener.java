/*
 * Click handler on the registration screen that hands control to the activity's goToLogin method.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class RegisterSubmitClickListener implements View.OnClickListener {
	final RegisterActivity activity;

	RegisterSubmitClickListener(final RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.goToLogin();
	}
}
