/*
 * Turns each HTTP response into at most one call on the wrapped ApiCallback: a 200 reply is parsed
 * as JSON and routed to onSuccess or onError by its status field, while HTTP or transport errors
 * are logged and passed on to onFailure.
 */
package com.taldelor.zuoye.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.taldelor.zuoye.util.AppUtils;

import org.apache.http.Header;

/**
 * 该类处理HTTP响应数据，包括错误处理和解析，并分发给指定的回调
 */
class ApiResponseHandler extends AsyncHttpResponseHandler {

    final ApiClient client;
    final ApiCallback callback;

    ApiResponseHandler(ApiClient client, ApiCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Only status 200 is parsed; other success codes, and any reply when callback is null, are
        // dropped without a log.
        if (statusCode == 200 && callback != null) {
            try {
                AppUtils.logDebug("response body: ", new String(responseBody, "utf-8"));
                String response = new String(responseBody, "utf-8");
                // Expects {"status":"success","data":...} or a status with code and message; a
                // non-object body or a missing field throws, and the catch below only logs it, so
                // the callback gets no call at all.
                JsonObject root = JsonParser.parseString(response).getAsJsonObject();
                if ("success".equals(root.get("status").getAsString())) {
                    callback.onSuccess(root.get("data"));
                } else {
                    callback.onError(new ApiError(root.get("code").getAsInt(), root.get("message").getAsString()));
                }
            } catch (Exception e) {
                AppUtils.logError(ApiClient.TAG, "Exception:", e);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        try {
            // Placeholder logged when the failed reply had no body.
            String response = "empty response";
            if (responseBody != null) {
                response = new String(responseBody, "utf-8");
            }
            AppUtils.logError(ApiClient.TAG, "http error with status code " + statusCode + "\n response body: " + response, error);
        } catch (Exception e) {
            AppUtils.logError(ApiClient.TAG, "unknown error", e);
        }
        if (callback != null) {
            callback.onFailure(statusCode, headers, responseBody, error);
        }
    }
}
