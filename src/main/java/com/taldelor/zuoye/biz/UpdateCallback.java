/*
 * Receives whether an update is required and the update info.
 */
package com.taldelor.zuoye.biz;

import com.umeng.update.UpdateResponse;

public interface UpdateCallback {
    void onResult(boolean required, UpdateResponse info);
}
