/*
 * Passes the integer seconds returned by timeinsec/get to the OssManager's OSS service as its
 * standard time; errors and failures fall to the base no-op hooks.
 */
package com.taldelor.zuoye.api;

import com.google.gson.JsonElement;

class TimeCallback extends ApiCallback {
    final OssManager manager;

    TimeCallback(OssManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(JsonElement data) {
        manager.ossService.setCustomStandardTimeWithEpochSec(data.getAsInt());
    }
}
