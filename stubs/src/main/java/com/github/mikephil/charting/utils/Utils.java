/*
 * Stand-in for the MPAndroidChart chart library (a renderer): set-up before charts are used;
 * nothing to prepare here.
 */
package com.github.mikephil.charting.utils;

import android.content.Context;

public final class Utils {
    private Utils() {
    }

    public static void init(Context context) {
    }
}
