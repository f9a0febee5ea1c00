/*
 * Forwards an update check result to the caller, computing the forced flag at response time. Any
 * other status is ignored, so the callback is not called.
 */
package com.taldelor.zuoye.biz;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener implements UmengUpdateListener {
    final UpdateManager manager;
    final UpdateCallback callback;

    UpdateResponseListener(UpdateManager manager, UpdateCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0: // has update
                callback.onResult(manager.needsForcedUpdate(), updateInfo);
                break;
            default:
                break;
        }
    }
}
