/*
 * Click handler on the forget-password screen that hands off to the activity's goToLogin; it reads
 * no input here.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class ForgetPasswordNextClickListener implements View.OnClickListener {

    final ForgetPasswordActivity activity;

    ForgetPasswordNextClickListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.goToLogin();
    }
}
