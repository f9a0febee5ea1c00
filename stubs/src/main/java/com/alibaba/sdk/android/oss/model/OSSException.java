/*
 * Stand-in for the Alibaba OSS Android SDK: the error of a failed request.
 */
package com.alibaba.sdk.android.oss.model;

public class OSSException extends Exception {
    public OSSException(String message) {
        super(message);
    }
}
