/*
 * Click handler that starts the phone-binding request for its BindPhoneNumberActivity.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.taldelor.zuoye.api.ApiClient;

/**
 * Sends the fragment's phone and code to mobile/bind; the activity's callback handles the result.
 */
class BindPhoneClickListener implements View.OnClickListener {
    final BindPhoneNumberActivity activity;

    BindPhoneClickListener(BindPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PhoneVerifyCodeFragment fragment = activity.getVerifyFragment();
        // Phone and code are read at click time; the reply goes to the activity's shared callback
        // field.
        ApiClient.getInstance().bindMobile(fragment.getPhone(), fragment.getCode(), activity.callback);
    }
}
