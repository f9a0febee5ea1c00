/*
 * Stand-in for the Umeng analytics SDK: events are accepted and dropped.
 */
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.social.UMPlatformData;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onSocialEvent(Context context, UMPlatformData data) {
    }
}
