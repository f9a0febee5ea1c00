/*
 * Result handler for the logout request: success needs no action, and an error shows its message
 * in a short toast.
 */
package com.taldelor.zuoye.ui;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;
import com.taldelor.zuoye.util.ToastUtil;

class LogoutRequestCallback extends ApiCallback {

    final LogoutClickListener listener;

    LogoutRequestCallback(LogoutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(JsonElement response) {
        // ignore success
    }

    @Override
    public void onError(ApiError apiError) {
        ToastUtil.showShort(apiError.getMessage());
    }
}
