/*
 * Chrome client for the web view screen. When a page closes its window, it only shows a long toast
 * and the activity stays open.
 */
package com.taldelor.zuoye.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.taldelor.zuoye.util.ToastUtil;

class WebViewChromeClient extends WebChromeClient {
	final WebViewActivity activity;

	WebViewChromeClient(final WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCloseWindow(WebView window) {
		ToastUtil.showLong("get u");
	}
}
