/*
 * Click handler that finishes the web view activity, closing the page shown there.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class WebViewCloseClickListener implements View.OnClickListener {
	final WebViewActivity activity;

	WebViewCloseClickListener(final WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
