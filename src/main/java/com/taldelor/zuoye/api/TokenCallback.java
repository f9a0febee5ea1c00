package com.taldelor.zuoye.api;

import com.b.a.b_2;

/**
 * Stores the server-signed token in the shared holder.
 */
class TokenCallback extends ApiCallback {

    final TokenProvider provider;
    final String[] tokenHolder;

    TokenCallback(TokenProvider provider, String[] tokenHolder) {
        this.provider = provider;
        this.tokenHolder = tokenHolder;
    }

    @Override
    public void onSuccess(b_2 info) {
        tokenHolder[0] = info.c();
    }

    @Override
    public void onError(ApiError error) {

    }
}
