/*
 * Notified by the reminder dialog after a confirmed time has been saved to preferences.
 */
package com.taldelor.zuoye.ui;

public interface ReminderCallback {
	void onReminderSet();
}
