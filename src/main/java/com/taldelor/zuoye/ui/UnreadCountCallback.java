/*
 * Updates MainActivity's unread badge from the "unread_count" field of a successful response.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.google.gson.JsonElement;
import com.taldelor.zuoye.api.ApiCallback;

class UnreadCountCallback extends ApiCallback {
    final MainActivity activity;

    UnreadCountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonElement result) {
        com.google.gson.JsonObject innerObj = result.getAsJsonObject();
        final int unreadCount = innerObj.get("unread_count").getAsInt();
        // Zero hides the badge but keeps its layout space; counts above 99 are capped, so 7 shows
        // "7" and 150 shows "99+".
        if (unreadCount == 0) {
            activity.unreadMessageCountText.setVisibility(View.INVISIBLE);
        } else {
            activity.unreadMessageCountText.setVisibility(View.VISIBLE);
            activity.unreadMessageCountText.setText(unreadCount < 100 ? String.valueOf(unreadCount) : "99+");
        }
    }
}
