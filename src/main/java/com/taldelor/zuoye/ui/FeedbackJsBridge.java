/*
 * Exposes exec to the feedback page's JavaScript, which calls it off the main thread, so finishing
 * is posted through the activity's handler.
 */
package com.taldelor.zuoye.ui;

import android.webkit.JavascriptInterface;

final class FeedbackJsBridge {

    final FeedbackActivity activity;

    FeedbackJsBridge(FeedbackActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void exec() {
        activity.handler.post(new FeedbackFinishRunnable(this));
    }
}
