/*
 * Click handler that closes the feedback activity it was built with.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FinishClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
