/*
 * Opens the app when the reminder notification is tapped. In the foreground it starts the main
 * screen, or the login screen when no "userId" preference is stored; otherwise it starts the
 * package's launcher entry.
 */
package com.taldelor.zuoye.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.ui.LoginActivity;
import com.taldelor.zuoye.ui.MainActivity;
import com.taldelor.zuoye.util.AppUtils;

/**
 * 用户点击提醒时打开应用
 */
public class RemindReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Intent launchIntent;

            if (AppUtils.isAppInForeground()) {
                // 已登录时打开主页面，否则打开登录页面
                launchIntent = new Intent(context, MainActivity.class);
                if (!PreferenceStore.getInstance().contains("userId")) {
                    launchIntent = new Intent(context, LoginActivity.class);
                }

                AppUtils.logDebug(RemindReceiver.class.toString(), "onReceive and back to main");
            } else {
                // The launch intent is null if the package has no launcher entry; the exception
                // that follows is only logged.
                launchIntent = context.getPackageManager().getLaunchIntentForPackage(
                        "com.taldelor.zuoye");

                AppUtils.logDebug(RemindReceiver.class.toString(), "onReceive and start splash");
            }

            // Needed because the activity is started from the application context rather than from
            // an activity.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(launchIntent);
        } catch (Exception e) {
            AppUtils.logErrorMessage(RemindReceiver.class.toString(), e.getMessage());
        }
    }
}
