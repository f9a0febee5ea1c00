package com.taldelor.zuoye.biz;

import android.os.Handler;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;
import com.taldelor.zuoye.util.AppUtils;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

/**
 * Turns a history API response into a message for the caller's handler: what 0 carries the saved
 * record count, 1 a parse or server error, 2 no network, 3 an unauthorized reply.
 */
class HistoryCallback extends ApiCallback {
    final HistorySync owner;
    private Handler handler;

    public HistoryCallback(HistorySync owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onSuccess(JsonElement result) {
        try {
            // saveItems returns 0 when the database saved fewer rows than it received, so a
            // success message with count 0 is possible.
            int count = owner.saveItems(result);
            this.handler.sendMessage(this.handler.obtainMessage(0, count));
        } catch (Exception e) {
            this.handler.sendMessage(this.handler.obtainMessage(1, 0));
        }
    }

    @Override
    public void onError(ApiError error) {
        AppUtils.logErrorMessage(owner.TAG, "Failed to get remote response by handler: " + this
                .handler.toString());
        this.handler.sendMessage(this.handler.obtainMessage(1, 0));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        // Status 0 is reported as no network (2) only when the network check also fails; status 0
        // while online falls through to generic error 1.
        if (statusCode == 0 && !AppUtils.isNetworkAvailable()) {
            this.handler.sendMessage(this.handler.obtainMessage(2, 0));
        } else if (statusCode == HttpStatus.SC_UNAUTHORIZED) {
            this.handler.sendMessage(this.handler.obtainMessage(3, 0));
        } else {
            this.handler.sendMessage(this.handler.obtainMessage(1, 0));
        }
    }
}
