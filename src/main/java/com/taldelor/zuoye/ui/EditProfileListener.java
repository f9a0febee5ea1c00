/*
 * Opens ProfileActivity from MineActivity on click, through an explicit Intent that uses the
 * activity as its context.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

class EditProfileListener implements View.OnClickListener {
	final MineActivity activity;

	EditProfileListener(MineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		Intent intent_profile = new Intent(activity, ProfileActivity.class);
		activity.startActivity(intent_profile);
	}	
}
