/*
 * Receives the rate configuration requested when the mistake screen opens and saves it in
 * preferences under "rateSet". The response is read as a JSON array of objects; each object is
 * parsed into a RateEntry and stored as its record string.
 */
package com.taldelor.zuoye.ui.mistake;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiError;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.util.RateEntry;

import java.util.HashSet;
import java.util.Set;

class RateSetCallback extends ApiCallback {

    final MistakeActivity act;

    RateSetCallback(MistakeActivity mistakeActivity) {
        act = mistakeActivity;
    }

    @Override
    public void onSuccess(JsonElement info) {
        Set<String> rateSet = new HashSet<String>();
        JsonArray array = info.getAsJsonArray();
        for (int i = 0; i < array.size(); i++)
            rateSet.add(RateEntry.fromJson(array.get(i).getAsJsonObject()).toRecordString());

        // As a set, it drops duplicate record strings and keeps no order.
        PreferenceStore.getInstance().putStringSet("rateSet", rateSet);
    }

    /**
     * On error nothing is written to preferences.
     */
    @Override
    public void onError(ApiError info) {
    }

}
