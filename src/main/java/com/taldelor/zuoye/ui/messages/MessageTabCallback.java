/*
 * Receives the latest-messages request made in MessageTabActivity.onNetworkAvailable and passes a
 * successful JSON body to that activity's adapter, which rebuilds the tab rows. Failure and error
 * only defer to ApiCallback's own handling.
 */
package com.taldelor.zuoye.ui.messages;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;

import org.apache.http.Header;

class MessageTabCallback extends ApiCallback {
    final MessageTabActivity activity;

    MessageTabCallback(
            MessageTabActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiError error) {
        super.onError(error);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onSuccess(JsonElement info) {
        activity.adapter.updateMessages(info);
    }
}
