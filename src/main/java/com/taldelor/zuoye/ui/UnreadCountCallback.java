package com.taldelor.zuoye.ui;

import android.view.View;

import com.b.a.b_2;
import com.taldelor.zuoye.api.ApiCallback;

/**
 * Shows the unread message badge from the count in the response.
 */
class UnreadCountCallback extends ApiCallback {
    final MainActivity activity;

    UnreadCountCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(b_2 result) {
        com.b.a.e innerObj = result.j();
        final int unreadCount = innerObj.b("unread_count").d();
        // Zero hides the badge but keeps its layout space, since it is INVISIBLE rather than GONE.
        if (unreadCount == 0) {
            activity.unreadMessageCountText.setVisibility(View.INVISIBLE);
        } else {
            activity.unreadMessageCountText.setVisibility(View.VISIBLE);
            // Counts of 100 or more are capped, e.g. 150 shows as "99+".
            activity.unreadMessageCountText.setText(unreadCount < 100 ? String.valueOf(unreadCount) : "99+");
        }
    }
}
