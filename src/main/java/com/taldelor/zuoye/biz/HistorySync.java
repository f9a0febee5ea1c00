/*
 * Fetches picture history from the server and stores it locally. Both loaders hand the request a
 * HistoryCallback that calls back into saveItems, which parses the JSON array into homework
 * objects and writes them through the picture DAO.
 */
package com.taldelor.zuoye.biz;

import android.os.Handler;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.homework.model.Homework;
import com.taldelor.zuoye.util.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistorySync {
    private static HistorySync instance = new HistorySync();
    final String TAG = HistorySync.class.getSimpleName();

    private HistorySync() {
    }

    public static HistorySync getInstance() {
        return instance;
    }

    /**
     * Throws if the result is not a JSON array or an item cannot be parsed; HistoryCallback turns
     * that into error message 1.
     */
    int saveItems(JsonElement result) {
        JsonArray data = result.getAsJsonArray();
        List histories = new ArrayList();

        int len = data.size();
        AppUtils.logDebug(this.TAG, "Get Zuoye Item with size: " + len);
        for (int i = 0; i < len; ++i) {
            JsonObject json = data.get(i).getAsJsonObject();
            Homework history = Homework.fromJson(json);
            histories.add(history);
        }

        // A partial save returns 0 rather than the number saved. Example: 5 items parsed but 4
        // rows saved gives 0.
        if (len != PictureDao.getInstance().saveRecords(histories)) {
            AppUtils.logErrorMessage(this.TAG, "Failed to upsert picture record one by one.");
            return 0;
        }

        return len;
    }

    public void loadHistoryFrom(Handler handler, String from) {
        AppUtils.logDebug(TAG, "Start to load history from day: " + from);
        HistoryCallback callback = new HistoryCallback(this, handler);
        ApiClient.getInstance().getPictureList(callback, from);
    }

    public void loadLatest(Handler handler) {
        long time = PictureDao.getInstance().getLatestUpdatedDate();

        AppUtils.logDebug(TAG, "Start to pull latest from date: " + new Date(time).toString());

        HistoryCallback callback = new HistoryCallback(this, handler);
        // The stored time is in milliseconds; it is cut to seconds and one is added. Example:
        // 1500000000999 ms becomes 1500000001.
        ApiClient.getInstance().getLatestPicture(callback, time / 1000 + 1);
    }
}
