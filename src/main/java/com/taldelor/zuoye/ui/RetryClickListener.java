/*
 * Retry handler for error screens. It calls the activity's onResume directly, rerunning whatever
 * loading that method performs.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ErrorHandlingActivity activity;

    RetryClickListener(final ErrorHandlingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.onResume();
    }
}
