/*
 * Refreshes the main screen's unread count when a message with what equal to 1 arrives and ignores
 * all other messages.
 */
package com.taldelor.zuoye.ui;

import android.os.Handler;
import android.os.Message;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1)
			activity.refreshUnreadCount();
	}
}
