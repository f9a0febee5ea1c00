/*
 * Writes the signature string returned by osstoken/sign into slot 0 of the caller's array; API
 * errors and failures leave that slot null.
 */
package com.taldelor.zuoye.api;

import com.google.gson.JsonElement;

class TokenCallback extends ApiCallback {

    final TokenProvider provider;
    final String[] tokenHolder;

    TokenCallback(TokenProvider provider, String[] tokenHolder) {
        this.provider = provider;
        this.tokenHolder = tokenHolder;
    }

    @Override
    public void onSuccess(JsonElement info) {
        tokenHolder[0] = info.getAsString();
    }

    @Override
    public void onError(ApiError error) {

    }
}
