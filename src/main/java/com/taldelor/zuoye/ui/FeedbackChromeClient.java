/*
 * Web chrome client for the feedback page; a page's request to close its window only shows a long
 * toast and leaves the activity open.
 */
package com.taldelor.zuoye.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.taldelor.zuoye.util.ToastUtil;

class FeedbackChromeClient extends WebChromeClient {

    final FeedbackActivity activity;

    FeedbackChromeClient(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseWindow(WebView window) {
        ToastUtil.showLong("get u");
    }
}
