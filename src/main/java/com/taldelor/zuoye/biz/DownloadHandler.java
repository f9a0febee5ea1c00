/*
 * Runs on the looper thread that the manager's handler was created on and finishes a download by
 * key: message 0 notifies every callback queued for that key, then drops the key's set so a later
 * request downloads again.
 */
package com.taldelor.zuoye.biz;

import android.os.Handler;
import android.os.Message;

import java.util.Set;

class DownloadHandler extends Handler {
    final DownloadManager manager;

    DownloadHandler(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                String key = (String) message.obj;
                for (DownloadCallback callback : (Set<DownloadCallback>) this.manager.pending.get
                        (key)) {
                    callback.onComplete();
                }

                this.manager.pending.remove(key);
                break;

            default:
                break;
        }
    }
}
