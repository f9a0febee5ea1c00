package com.taldelor.zuoye.ui;

import com.b.a.b_2;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;

class CommitCallback extends ApiCallback {
    final CommitConfirmOkClickListener owner;

    CommitCallback(CommitConfirmOkClickListener commitConfirmOkClickListener) {
        this.owner = commitConfirmOkClickListener;
    }

    @Override
    public void onSuccess(b_2 error) {
        owner.dialog.listener.onCommitted();
    }

    @Override
    public void onError(ApiError error) {

    }
}
