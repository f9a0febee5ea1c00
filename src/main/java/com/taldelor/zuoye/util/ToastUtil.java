/*
 * Shows plain short or long toasts using the application context, so callers need no Context of
 * their own.
 */
package com.taldelor.zuoye.util;

import android.widget.Toast;

import com.taldelor.zuoye.App;

public class ToastUtil {

    public static void showShort(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_LONG).show();
    }
}
