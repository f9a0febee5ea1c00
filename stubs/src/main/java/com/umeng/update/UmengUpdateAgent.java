/*
 * Stand-in for the Umeng update SDK: an update service with no package to offer. forceUpdate tells
 * the listener "no update" (status 1) unless a test has set an available update with
 * setAvailableUpdate, then status 0 with it. Auto popup and download change nothing.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    private static final int STATUS_UPDATE = 0;
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener listener;
    private static UpdateResponse availableUpdate;

    /** Test hook: the update that the next checks offer; null for none. */
    public static void setAvailableUpdate(UpdateResponse update) {
        availableUpdate = update;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /**
     * The listener is called at once on the caller's thread, unlike the real agent, which answers
     * after a network check.
     */
    public static void forceUpdate(Context context) {
        UpdateResponse update = availableUpdate;
        if (listener != null) {
            listener.onUpdateReturned(update != null ? STATUS_UPDATE : STATUS_NO_UPDATE, update);
        }
    }

    public static void startDownload(Context context, UpdateResponse update) {
    }
}
