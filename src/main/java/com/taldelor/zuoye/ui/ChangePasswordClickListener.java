/*
 * Starts a password reset for the signed-in account and leaves the reply to ResetPasswordCallback,
 * which finishes the activity on success and shows a toast on error.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.data.PreferenceStore;
import com.umeng.analytics.MobclickAgent;

class ChangePasswordClickListener implements View.OnClickListener {
    final ChangePasswordActivity activity;

    ChangePasswordClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "RESET_PASSWORD");
        // The number comes from the stored "mobile" entry, not from anything typed on this screen.
        String phone = PreferenceStore.getInstance().getString("mobile");
        ApiClient.getInstance().resetPassword(phone, activity.password, new ResetPasswordCallback(this));
    }
}
