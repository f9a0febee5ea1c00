package com.taldelor.zuoye.ui;

import android.view.View;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiClient;
import com.umeng.analytics.MobclickAgent;

/**
 * The phone and code come from the fragment in phone_verify_fragment_container. That fragment must
 * already be attached there. The result is delivered to activity.callback.
 */
class ForgetPasswordSubmitListener implements View.OnClickListener {

    final ForgetPasswordActivity activity;

    ForgetPasswordSubmitListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "FORGOT_PASSWORD");

        PhoneVerifyCodeFragment phoneVerifyCodeFragment = (PhoneVerifyCodeFragment) activity
                .getSupportFragmentManager()
                .findFragmentById(R.id.phone_verify_fragment_container);

        ApiClient.getInstance().forgetPassword(phoneVerifyCodeFragment.getPhone(),
                phoneVerifyCodeFragment.getCode(), activity.password, activity.callback);
    }
}
