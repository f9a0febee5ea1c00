/*
 * Posts a notification reminding the user to photograph questions, unless the alarm preference is
 * off or pictures already exist for day offset 0. Tapping it broadcasts to RemindReceiver, which
 * opens the app.
 */
package com.taldelor.zuoye.biz;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.util.AppUtils;

/**
 * 显示提醒用户去拍题的通知
 */
public class ShowRemindReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.logDebug(ShowRemindReceiver.class.toString(), "ShowNotificationReceiver onReceive");

        // 用户的设置里允许提醒且今天还没有拍题时
        if (PreferenceStore.getInstance().getBoolean("isAlarmAvailable", true) &&
                PictureDao.getInstance().countPicturesByCreateDay(AppUtils.dateOfOffset(0)) <= 0) {

            // FLAG_CANCEL_CURRENT drops any earlier pending intent for RemindReceiver before
            // making this one.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context,
                            RemindReceiver.class),
                    PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                    context);
            // Auto-cancel removes the notification once it is tapped, and the default notification
            // sound is set.
            mBuilder.setContentTitle(context.getResources().getString(R.string.notification_remind_title))
                    .setContentText(context.getResources().getString(R.string.notification_remind_context))
                    .setContentIntent(pi).setAutoCancel(true).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setSmallIcon(R.drawable.about);

            NotificationManager nMgr = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The fixed id 101 makes a later reminder replace one still showing instead of
            // stacking.
            nMgr.notify(101, mBuilder.build());
        }
    }
}
