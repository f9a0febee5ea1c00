/*
 * Dialog button handler on the splash screen that ends the whole process with exit status -1,
 * whichever button was pressed.
 */
package com.taldelor.zuoye.ui;

import android.content.DialogInterface;

class SplashExitClickListener implements DialogInterface.OnClickListener {
	final SplashActivity activity;

	SplashExitClickListener(final SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.exit(-1);
	}
}
