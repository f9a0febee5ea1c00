/*
 * Drives the app's broadcast receivers under Robolectric and checks what they cause. Each test
 * sends system or push intents to the application and drains the main looper. It then looks at the
 * side effects: whether UploadService started, which reminder alarm AlarmManager holds, which
 * notification is posted and activity started, and what the TestSupport server recorded. Every
 * test signs in a different number, so the server's per-user reminder and client-id records stay
 * apart. Pictures and preferences live in shared singletons, so the upload test parks other tests'
 * waiting pictures and restores them in a finally block.
 */
package com.taldelor.zuoye.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.ui.MainActivity;
import com.taldelor.zuoye.ui.PackageUpdateDialog;
import com.taldelor.zuoye.ui.SplashActivity;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundReceiversTest {

    /**
     * Action the push receiver listens on; the integer "action" extra picks what it does: 10001
     * carries a "payload" byte array, 10002 a "clientid" string.
     */
    private static final String PUSH_ACTION = "com.igexin.sdk.action.zuoye";

    /**
     * All broadcasts, shadows and system services in these tests go through this one application
     * instance.
     */
    private final App app = App.getInstance();

    /**
     * Idling the main looper after sending makes sure every receiver has run before the caller
     * asserts; without it the checks would see no effect yet.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends the payload string as bytes under action 10001, the form the receiver reads payload
     * messages in.
     */
    private void push(String payload) {
        broadcast(new Intent(PUSH_ACTION).putExtra("action", 10001)
                .putExtra("payload", payload.getBytes()));
    }

    /**
     * Pops the next started service from the shadow application, so each call consumes one start;
     * two true results in a row mean two separate starts. Returns false when nothing started or
     * the next start is not UploadService.
     */
    private boolean uploadStarted() {
        Intent service = shadowOf(app).getNextStartedService();
        return service != null
                && service.getComponent().getClassName().equals(UploadService.class.getName());
    }

    /**
     * Writes is_uploaded back row by row through PictureDao, so each row must hold whatever key
     * updatePicture matches on; the reminder test passes a row with only picture_key.
     */
    private static void markUploaded(List<ContentValues> rows, int uploaded) {
        for (ContentValues row : rows) {
            row.put("is_uploaded", uploaded);
            PictureDao.getInstance().updatePicture(row);
        }
    }

    /** The reminder alarm for ShowRemindReceiver, or null. */
    private ShadowAlarmManager.ScheduledAlarm remindAlarm() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            ComponentName target = shadowOf(alarm.operation).getSavedIntent().getComponent();
            if (target != null && target.getClassName().equals(ShowRemindReceiver.class.getName())) {
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
                return alarm;
            }
        }
        return null;
    }

    /**
     * Formats the trigger time in the default time zone as zero-padded hour and minute; a trigger
     * at 7:05 local time gives "07:05".
     */
    private static String timeOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.triggerAtTime);
        return String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    @Test
    public void waitingPicturesUploadOnConnectivityUnlockOrBoot() {
        String mobile = TestSupport.signIn("13915150001");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network so the receivers treat the device as online; the last
        // step clears it to check the offline case.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Pictures other tests left waiting are set aside, then put back.
        List<ContentValues> leftovers = PictureDao.getInstance().getUnuploadedPictures();
        // With the leftovers at 1, the first connectivity broadcast finds no waiting picture and
        // must not start an upload.
        markUploaded(leftovers, 1);
        try {
            broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertFalse(uploadStarted());

            // One waiting picture (is_uploaded false); its path need not exist because only the
            // service start is checked.
            PictureDao.getInstance().insertPictures(Collections.singletonList(
                    new PictureItem("/nonexistent/upload.jpg", "upload-" + mobile, 10, 10, false)));
            // EXTRA_NO_CONNECTIVITY marks a lost connection, so nothing starts even with a picture
            // waiting; the plain broadcast after it does start one.
            broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
            assertFalse(uploadStarted());
            broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            assertTrue(uploadStarted());
            // Unlocking the screen also starts an upload while a picture waits and the network is
            // up.
            broadcast(new Intent(Intent.ACTION_USER_PRESENT));
            assertTrue(uploadStarted());

            // No reminder before boot; ACTION_BOOT_COMPLETED both starts uploads and schedules the
            // daily reminder at 21:30, which the server then records as "on 21:30".
            assertNull(remindAlarm());
            broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            assertTrue(uploadStarted());
            assertEquals("21:30", timeOf(remindAlarm()));
            TestSupport.waitFor(() -> "on 21:30".equals(TestSupport.server().reminder(mobile)));

            // Offline, nothing starts.
            shadowOf(cm).setActiveNetworkInfo(null);
            broadcast(new Intent(Intent.ACTION_USER_PRESENT));
            assertFalse(uploadStarted());
        } finally {
            // Every picture still waiting, including the one inserted here, is marked uploaded,
            // and only then are the leftovers set back to 0, restoring their earlier state.
            markUploaded(PictureDao.getInstance().getUnuploadedPictures(), 1);
            markUploaded(leftovers, 0);
        }
    }

    @Test
    public void pushStoresClientIdAndActsOnPayloads() {
        String mobile = TestSupport.signIn("13916160001");
        // The client id must end up both in the "clientId" preference and on the server for the
        // signed-in user.
        broadcast(new Intent(PUSH_ACTION).putExtra("action", 10002).putExtra("clientid", "cid-push"));
        assertEquals("cid-push", PreferenceStore.getInstance().getString("clientId"));
        TestSupport.waitFor(() -> "cid-push".equals(TestSupport.server().clientId(mobile)));

        // After markUpdated, a homework-completed payload is expected to leave isAutoUpdateNeeded
        // true.
        app.markUpdated();
        push("payload.notification.homework.completed");
        assertTrue(app.isAutoUpdateNeeded());

        // A new message refreshes the badge of the open main screen.
        TestSupport.server().publishInform("新消息", "push", null);
        // setup() runs create, start and resume; the badge is filled in asynchronously, hence
        // waitFor before reading its text.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = controller.setup().get();
        TextView badge = (TextView) main.findViewById(R.id.main_tab_unread_message_count);
        TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge shows a number; one more published message plus the arrival push must raise it
        // by exactly one, for example "1" to "2".
        String before = badge.getText().toString();
        TestSupport.server().publishInform("又一条消息", "push", null);
        push("payload.new.message.arrival");
        TestSupport.waitFor(() -> !before.equals(badge.getText().toString()));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(badge.getText().toString()));

        // A published package makes the next resume ask for updates again.
        UmengUpdateAgent.setAvailableUpdate(new UpdateResponse());
        // With an update on offer, the first resume shows no dialog; only after the
        // package-published push does a resume bring up PackageUpdateDialog.
        try {
            controller.pause().resume();
            assertNull(ShadowDialog.getLatestDialog());
            push("payload.new.package.published");
            controller.pause().resume();
            assertTrue(ShadowDialog.getLatestDialog() instanceof PackageUpdateDialog);
        } finally {
            // Cleared in finally so later tests never see an available update.
            UmengUpdateAgent.setAvailableUpdate(null);
        }
    }

    @Test
    public void dailyReminderNotifiesAndOpensTheApp() {
        String mobile = TestSupport.signIn("13917170001");
        // The boot broadcast schedules the reminder from alarmHour and alarmMinute, so 7 and 5
        // give "07:05" and "on 07:05" on the server.
        PreferenceStore.getInstance().putInt("alarmHour", 7);
        PreferenceStore.getInstance().putInt("alarmMinute", 5);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = remindAlarm();
        assertEquals("07:05", timeOf(alarm));
        TestSupport.waitFor(() -> "on 07:05".equals(TestSupport.server().reminder(mobile)));

        // Nothing uploaded today: the alarm posts the reminder.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // fireAlarm delivers the PendingIntent to ShowRemindReceiver, and idling runs it; nothing
        // was uploaded today, so notification 101 must carry the reminder title.
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(nm).getNotification(101);
        assertNotNull(notification);
        assertEquals(app.getString(R.string.notification_remind_title),
                shadowOf(notification).getContentTitle().toString());

        // Tapping it opens the app: the launcher screen, or Main while the app is in front.
        broadcastPending(notification);
        // No running tasks are set, so the tap starts SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // With MainActivity on top of the only task, the same tap starts MainActivity instead.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        broadcastPending(notification);
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Switched off: no alarm, the server told, no notification.
        nm.cancelAll();
        // With isAlarmAvailable false, boot removes the alarm and the server gets "off 07:05",
        // keeping the time; a direct broadcast to ShowRemindReceiver then posts nothing. cancelAll
        // ran first so the earlier notification cannot spoil the empty check.
        PreferenceStore.getInstance().putBoolean("isAlarmAvailable", false);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(remindAlarm());
        TestSupport.waitFor(() -> "off 07:05".equals(TestSupport.server().reminder(mobile)));
        broadcast(new Intent(app, ShowRemindReceiver.class));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // On, but a picture taken today: no notification.
        PreferenceStore.getInstance().putBoolean("isAlarmAvailable", true);
        // A picture from today is marked uploaded through its picture_key alone; with it, the
        // receiver posts nothing even though the alarm is on.
        PictureDao.getInstance().insertPictures(Collections.singletonList(
                new PictureItem("/nonexistent/reminder.jpg", "reminder-" + mobile, 10, 10, false)));
        ContentValues mine = new ContentValues();
        mine.put("picture_key", "reminder-" + mobile);
        markUploaded(Collections.singletonList(mine), 1);
        broadcast(new Intent(app, ShowRemindReceiver.class));
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // A time already passed today is set for tomorrow, not fired at once.
        PreferenceStore.getInstance().putInt("alarmHour", 0);
        PreferenceStore.getInstance().putInt("alarmMinute", 0);
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(remindAlarm().triggerAtTime > System.currentTimeMillis());

        // Another app in front of ours: the tap starts the app, not Main over the other app.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Arrays.asList(other, task));
        broadcastPending(notification);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Fires the notification's content PendingIntent as a tap would. The checked exception from
     * send is rethrown unchecked, and the looper is idled so the started activity is recorded.
     */
    private void broadcastPending(Notification notification) {
        try {
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
