/*
 * Confirms the reminder time. When the dialog has a callback, it logs the chosen time as an
 * analytics event, saves the hour and minute to preferences and notifies the callback. Without a
 * callback nothing is saved, and the dialog is dismissed in either case.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class ReminderConfirmClickListener implements View.OnClickListener {
	final ReminderTimeDialog dialog;

	ReminderConfirmClickListener(final ReminderTimeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View v) {
		if (dialog.callback != null) {
			// Clearing focus commits any value still being typed into the picker before its hour
			// and minute are read.
			dialog.timePicker.clearFocus();
			Map<String, String> map = new HashMap<>();
			map.put("reminderTime", AppUtils.twoDigits(dialog.timePicker.getCurrentHour()) + ":" + AppUtils.twoDigits(dialog.timePicker.getCurrentMinute()));
			MobclickAgent.onEvent(dialog.context, "RESET_REMAINER", map);

			PreferenceStore.getInstance().putInt("alarmHour", dialog.timePicker.getCurrentHour());
			PreferenceStore.getInstance().putInt("alarmMinute", dialog.timePicker.getCurrentMinute());
			dialog.callback.onReminderSet();
		}

		dialog.dismiss();
	}
}
