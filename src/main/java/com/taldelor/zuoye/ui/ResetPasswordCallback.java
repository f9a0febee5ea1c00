/*
 * Handles the reply to a password reset. On success it stores account type "2" and closes
 * ChangePasswordActivity; on error it shows the server message and leaves the screen open.
 */
package com.taldelor.zuoye.ui;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.util.ToastUtil;

class ResetPasswordCallback extends ApiCallback {
    final ChangePasswordClickListener owner;

    ResetPasswordCallback(ChangePasswordClickListener changePasswordClickListener) {
        this.owner = changePasswordClickListener;
    }

    @Override
    public void onSuccess(JsonElement response) {
        // Type "2" is not 3, so ProfileActivity shows its change-password row the next time it is
        // created.
        PreferenceStore.getInstance().putString("type", "2");
        owner.activity.finish();
    }

    @Override
    public void onError(ApiError error) {
        ToastUtil.showShort(error.getMessage());
    }
}
