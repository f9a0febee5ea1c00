/*
 * Marks the shared record as uploaded when the server confirms the picture; the record is the same
 * ContentValues object UploadService passes to the DAO. Errors are ignored.
 */
package com.taldelor.zuoye.biz;

import android.content.ContentValues;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;

/**
 * 上传成功后在本地打标
 */
class UploadedMarkCallback extends ApiCallback {
    final UploadService service;
    final ContentValues values;

    UploadedMarkCallback(UploadService service, ContentValues values) {
        this.service = service;
        this.values = values;
    }

    @Override
    public void onSuccess(JsonElement result) {
        this.values.put("is_uploaded", true);
    }

    @Override
    public void onError(ApiError error) {}
}
