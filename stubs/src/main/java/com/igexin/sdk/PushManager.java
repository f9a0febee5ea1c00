/*
 * Stand-in for the Getui push SDK: initialisation is accepted. Push messages reach GetuiReceiver
 * as broadcasts, which tests send.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
    }
}
