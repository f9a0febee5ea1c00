/*
 * Handles the server reply to a credit payment started from the commit confirm dialog. On success
 * it tells the dialog's CommitCompleteListener, and on error it shows the server message in a
 * short toast.
 */
package com.taldelor.zuoye.ui;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;
import com.taldelor.zuoye.util.ToastUtil;

class CommitCallback extends ApiCallback {
    final CommitConfirmOkClickListener owner;

    CommitCallback(CommitConfirmOkClickListener commitConfirmOkClickListener) {
        this.owner = commitConfirmOkClickListener;
    }

    @Override
    public void onSuccess(JsonElement data) {
        // The OK listener only starts the payment when listener is non-null, so this call has a
        // listener to reach.
        owner.dialog.listener.onCommitted();
    }

    @Override
    public void onError(ApiError error) {
        ToastUtil.showShort(error.getMessage());
    }
}
