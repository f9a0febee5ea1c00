/*
 * An ApiCallback that ignores both success and error, for requests whose reply is not needed, such
 * as the reminder update.
 */
package com.taldelor.zuoye.util;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;

final class EmptyCallback extends ApiCallback {

    @Override
    public void onSuccess(JsonElement result) {
        // Do nothing
    }

    @Override
    public void onError(ApiError error) {
        // Do nothing
    }
}
