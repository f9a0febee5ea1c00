/*
 * Listener told once a requested file exists at its local path.
 */
package com.taldelor.zuoye.biz;

public interface DownloadCallback {
    void onComplete();
}
