/*
 * Opens a GradeSelectDialog preset with the profile activity's grade field, passing the activity
 * as both its context and its third argument.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class ProfileDialogClickListener implements View.OnClickListener {

	final ProfileActivity activity;

	ProfileDialogClickListener(final ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		(new GradeSelectDialog(activity, activity.grade, activity)).show();
	}
}
