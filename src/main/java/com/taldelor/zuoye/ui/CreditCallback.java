/*
 * Fills MineActivity's credit text from a successful API response, reading the "credit" field of
 * the JSON object as a string; a failed request leaves the text unchanged.
 */
package com.taldelor.zuoye.ui;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;

class CreditCallback extends ApiCallback {

    final MineActivity activity;

    CreditCallback(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement result) {
        com.google.gson.JsonObject response = result.getAsJsonObject();
        activity.creditText.setText(response.get("credit").getAsString());
    }

    @Override
    public void onError(ApiError error) {
        // Errors are ignored.
    }
}
