/*
 * Stand-in for the Alibaba OSS Android SDK: a bucket's access setting.
 */
package com.alibaba.sdk.android.oss.model;

public enum AccessControlList {
    PRIVATE
}
