/*
 * Handles the profile exit button according to the stored account type. Type 1 opens the
 * change-password screen with the resetPasswordByExit flag set; any other value shows the logout
 * confirmation dialog.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

import com.taldelor.zuoye.data.PreferenceStore;

class ProfileExitClickListener implements View.OnClickListener {

	final ProfileActivity activity;

	ProfileExitClickListener(final ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A stored type that is not a decimal integer makes Integer.valueOf throw
		// NumberFormatException.
		int typeValue = Integer.valueOf(PreferenceStore.getInstance().getString("type"));

		if(typeValue == 1){
			Intent intent = new Intent(activity, ChangePasswordActivity.class);
			intent.putExtra("com.taldelor.zuoye.ui.resetPasswordByExit",true);
			activity.startActivity(intent);
		}else {
			new LogoutDialogFragment().show(activity.getSupportFragmentManager(), "com.taldelor.zuoye.ui.ExitDialogFragment");
		}

	}
}
