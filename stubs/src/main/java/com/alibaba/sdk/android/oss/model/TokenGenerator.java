/*
 * Stand-in for the Alibaba OSS Android SDK: signs a request from its fields; a null or empty
 * answer makes the request fail.
 */
package com.alibaba.sdk.android.oss.model;

public abstract class TokenGenerator {
    public abstract String generateToken(String method, String contentMd5, String contentType,
            String date, String headers, String resource);
}
