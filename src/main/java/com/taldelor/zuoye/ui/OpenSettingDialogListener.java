/*
 * Shows a new ReminderTimeDialog on each click, passing MineActivity as both the context and the
 * second constructor argument.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class OpenSettingDialogListener implements View.OnClickListener {
	final MineActivity activity;

	OpenSettingDialogListener(MineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		new ReminderTimeDialog(activity, activity).show();
	}
}
