/*
 * Time-change listener for the reminder picker; the confirm handler reads the chosen time from the
 * picker itself.
 */
package com.taldelor.zuoye.ui;

import android.widget.TimePicker;

class ReminderTimeChangedListener implements TimePicker.OnTimeChangedListener {
	final ReminderTimeDialog dialog;

	ReminderTimeChangedListener(final ReminderTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {

	}
}
