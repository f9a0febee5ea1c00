/*
 * Stand-in for the Alibaba OSS Android SDK: the result of a background download.
 */
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.model.OSSException;

public abstract class GetFileCallback {
    public abstract void onSuccess(String objectKey, String localPath);

    public abstract void onProgress(String objectKey, int currentSize, int totalSize);

    public abstract void onFailure(String objectKey, OSSException e);
}
