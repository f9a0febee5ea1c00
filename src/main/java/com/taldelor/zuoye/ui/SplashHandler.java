/*
 * Routes the splash screen by message code. Code 0 opens the what's-new screen. Any other code
 * opens the main screen when both mobile and userId are stored, and otherwise the login screen.
 * The splash activity is then finished.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.taldelor.zuoye.data.PreferenceStore;

class SplashHandler extends Handler {
    final SplashActivity activity;

	SplashHandler(final SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Intent intent;

		switch (msg.what) {
			case 0:
				intent = new Intent(activity, WhatsNewActivity.class);
				break;
			default:
				if (PreferenceStore.getInstance().contains("mobile") &&
						PreferenceStore.getInstance().contains("userId")) {
					intent = new Intent(activity, MainActivity.class);
				} else {
					intent = new Intent(activity, LoginActivity.class);
				}
				break;
		}

		activity.startActivity(intent);
		activity.finish();
	}
}
