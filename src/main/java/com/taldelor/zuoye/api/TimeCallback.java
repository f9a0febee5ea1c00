package com.taldelor.zuoye.api;

import com.b.a.b_2;

/**
 * Applies the server's time, in epoch seconds, to the OSS service.
 */
class TimeCallback extends ApiCallback {
    final OssManager manager;

    TimeCallback(OssManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(b_2 data) {
        manager.ossService.setCustomStandardTimeWithEpochSec(data.d());
    }
}
