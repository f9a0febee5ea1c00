package com.taldelor.zuoye.ui;

import android.view.View;

/**
 * Retries by calling the activity's onResume directly, outside the normal lifecycle.
 */
class RetryClickListener implements View.OnClickListener {

    final ErrorHandlingActivity fragment;

    RetryClickListener(final ErrorHandlingActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.onResume();
    }
}
