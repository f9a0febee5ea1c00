/*
 * Stand-in for the Umeng online config SDK: params are empty unless a test sets them with
 * setConfigParam; updateOnlineConfig changes nothing.
 */
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    private final Map<String, String> params = new ConcurrentHashMap<String, String>();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    /** Test hook: sets a param; a null value removes it. */
    public void setConfigParam(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public void updateOnlineConfig(Context context) {
    }

    /** The param's value, or "" when it is not set. */
    public String getConfigParams(Context context, String key) {
        String value = params.get(key);
        return value != null ? value : "";
    }
}
