/*
 * Finishes the web view activity; the JavaScript bridge posts it to the activity's handler.
 */
package com.taldelor.zuoye.ui;

class WebViewCloseRunnable implements Runnable {
	final WebViewJsBridge bridge;

	WebViewCloseRunnable(final WebViewJsBridge bridge) {
		this.bridge = bridge;
	}

	@Override
	public void run() {
		bridge.activity.finish();
	}
}
