/*
 * Cancel button handler for the reminder time dialog; it dismisses the dialog without saving the
 * picker's time.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class ReminderCancelClickListener implements View.OnClickListener {
	final ReminderTimeDialog dialog;

	ReminderCancelClickListener(final ReminderTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		dialog.dismiss();
	}
}
