package com.taldelor.zuoye.util;

import com.b.a.b_2;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;

/**
 * For calls whose server reply is not needed. Both outcomes are ignored.
 */
final class EmptyCallback extends ApiCallback {

    @Override
    public void onSuccess(b_2 _result) {
        // Do nothing
    }

    @Override
    public void onError(ApiError error) {
        // Do nothing
    }
}
