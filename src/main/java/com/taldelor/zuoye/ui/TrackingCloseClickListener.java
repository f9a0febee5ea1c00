/*
 * Close button handler that finishes the tracking activity, returning to the screen that started
 * it.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class TrackingCloseClickListener implements View.OnClickListener {
	final TrackingActivity activity;

	TrackingCloseClickListener(final TrackingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
