/*
 * Submit button handler for the feedback screen; it delegates to the activity's loadWebView, which
 * does the actual work.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class FeedbackSubmitClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadWebView();
    }
}
