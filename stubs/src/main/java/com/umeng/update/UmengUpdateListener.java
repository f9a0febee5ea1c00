/*
 * Stand-in for the Umeng update SDK: receives the result of an update check (status 0: an update
 * is available, 1: none).
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
