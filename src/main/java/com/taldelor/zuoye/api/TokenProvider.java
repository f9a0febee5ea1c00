/*
 * Signs each OSS request through the backend: generateToken sends the request parts to
 * osstoken/sign with a silent callback, so the synchronous client fills the one-slot array before
 * it is read, and it returns null when the call fails.
 */
package com.taldelor.zuoye.api;

import com.alibaba.sdk.android.oss.model.TokenGenerator;

class TokenProvider extends TokenGenerator {

    final OssManager ossManager;

    TokenProvider(OssManager ossManager) {
        this.ossManager = ossManager;
    }

    @Override
    public String generateToken(String method, String contentMd5, String contentType, String date, String headers, String resource) {
        final String[] token = new String[1];
        TokenCallback callback = new TokenCallback(this, token);
        callback.setSilent(true);
        ApiClient.getInstance().signOssToken(method, contentMd5, contentType, date, headers, resource, callback);
        return token[0];
    }
}
