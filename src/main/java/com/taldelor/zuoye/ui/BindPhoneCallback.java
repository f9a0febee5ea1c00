/*
 * API callback for binding a phone number, given the BindPhoneNumberActivity it reports to.
 */
package com.taldelor.zuoye.ui;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.util.ToastUtil;

/**
 * On success the bound number is stored as the contact phone and the screen closes.
 */
class BindPhoneCallback extends ApiCallback {
    final BindPhoneNumberActivity activity;

    BindPhoneCallback(BindPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement data) {
        // Reads the phone number from the fragment when the reply arrives, so it stores whatever
        // the field holds at that moment.
        PreferenceStore.getInstance().putString("contactPhone", activity.getVerifyFragment().getPhone());
        activity.finish();
    }

    @Override
    public void onError(ApiError error) {
        // On failure the screen stays open and only a short toast shows the error message.
        ToastUtil.showShort(error.getMessage());
    }
}
