/*
 * Receives the result of one storage download and hands it back to the download manager that
 * started it.
 */
package com.taldelor.zuoye.biz;

import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.taldelor.zuoye.util.AppUtils;

class DownloadFileCallback extends GetFileCallback {
    final DownloadManager manager;

    DownloadFileCallback(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(String fileKey, String localPath) {
        // Success is posted as message 0 carrying the key, so the waiting callbacks run on the
        // handler's thread; initHandler must have run first or handler is null.
        this.manager.handler.obtainMessage(0, fileKey).sendToTarget();
    }

    @Override
    public void onProgress(String fileKey, int currentSize, int totalSize) {}

    @Override
    public void onFailure(String objKey, OSSException errorInfo) {
        AppUtils.logError(DownloadManager.TAG, "download file failed", errorInfo);
        // The key's set is dropped, so the next request for it starts a fresh download.
        this.manager.pending.remove(objKey);
    }
}
