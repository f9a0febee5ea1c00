/*
 * Exposes an exec method to page JavaScript that closes the web view activity. Bridge calls run
 * off the main thread, so the finish is posted to the activity's handler.
 */
package com.taldelor.zuoye.ui;

import android.webkit.JavascriptInterface;

final class WebViewJsBridge {
	final WebViewActivity activity;

    WebViewJsBridge(final WebViewActivity activity) {
        this.activity = activity;
    }

	@JavascriptInterface
	public void exec() {
		activity.handler.post(new WebViewCloseRunnable(this));
	}
}
