/*
 * Completes the send-code request. On success it moves focus to the code field; on failure it
 * toasts the error message and calls resetCountdown, which re-enables the phone field and send
 * button at once.
 */
package com.taldelor.zuoye.ui;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;
import com.taldelor.zuoye.util.ToastUtil;

class SendCodeCallback extends ApiCallback {

    final SendCodeClickListener clickListener;

    SendCodeCallback(SendCodeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(JsonElement result) {
        PhoneVerifyCodeFragment fragment = clickListener.fragment;
        fragment.codeField.requestFocus();
    }

    @Override
    public void onError(ApiError error) {
        ToastUtil.showShort(error.getMessage());
        clickListener.fragment.resetCountdown();
    }
}
