/*
 * Tests MineActivity, the "me" page, running as a child of MainActivity: the profile summary, the
 * credit from the server, the reminder switch and time dialog, cache clearing, the About and
 * Feedback pages, sharing, and closing on a logout broadcast. Test data goes in before setup: the
 * server credit, profile preferences, and two cached pictures written by cachePictures with exact
 * sizes and ages. Server-side results are awaited with TestSupport.waitFor. Activities the page
 * starts are not launched automatically, so their intents are passed to Robolectric.buildActivity
 * to run them.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.biz.PictureItem;
import com.taldelor.zuoye.data.PreferenceStore;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.homework.model.Homework;
import com.taldelor.zuoye.stub.BackendServer;
import com.taldelor.zuoye.ui.messages.MessageTabActivityTest;
import com.taldelor.zuoye.util.StoragePaths;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /**
     * The file is filled with zero bytes so that its length, and therefore the cache size the page
     * reports, is exactly the given count.
     */
    private static File file(String path, int bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(new byte[bytes]);
        }
        return new File(path);
    }

    /** One cached picture of ten days ago, stored as a sync stores it, and one taken today. */
    private static File[] cachePictures() throws IOException {
        // Timestamps are written in GMT+08:00 as stored records carry them. Ten days back puts the
        // old picture past the 7-day cutoff the clear-cache step uses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String old = format.format(new Date(System.currentTimeMillis() - 10 * 86400000L));
        // The nanoTime suffix gives each run its own key, so records from earlier runs in the same
        // store cannot collide with it.
        String oldKey = "mine-old-" + System.nanoTime();
        // The old picture goes in through Homework.fromJson and savePicture, as a sync would store
        // it; created_day is the first ten characters of the timestamp, the yyyy-MM-dd part.
        PictureDao.getInstance().savePicture(Homework.fromJson(JsonParser.parseString(
                "{\"key\":\"" + oldKey + "\",\"created_at\":\"" + old + "\",\"created_day\":\""
                        + old.substring(0, 10) + "\",\"updated_at\":\"" + old
                        + "\",\"is_completed\":false,\"correct_time\":null,\"rotate\":0,"
                        + "\"mistakes\":[]}").getAsJsonObject()));
        // Today's picture is inserted as a local PictureItem with its own file path, unlike the
        // old one, whose file is named by its key.
        String newPath = StoragePaths.resolve("mine-new.jpg");
        PictureDao.getInstance().insertPictures(Collections.singletonList(
                new PictureItem(newPath, "mine-new-" + System.nanoTime(), 10, 10, true)));
        // The files are 1 MiB (old) and 0.5 MiB (new), so the cache reads 1.5M at first and 0.5M
        // once the old one is deleted.
        return new File[] {file(StoragePaths.resolve(oldKey), 1024 * 1024),
                file(newPath, 512 * 1024)};
    }

    @Test
    public void meTabShowsProfileCreditRemindsClearsCacheAndOpensPages() throws IOException {
        BackendServer server = TestSupport.server();
        String mobile = TestSupport.signIn("13918190001");
        server.setCredit(mobile, 37);
        PreferenceStore prefs = PreferenceStore.getInstance();
        // Grade 2 is shown as 三年级: the stored grade counts from zero, as ProfileActivityTest also
        // shows by saving 3 for 四年级. The expected summary line ends with a trailing space.
        prefs.putString("type", "2");
        prefs.putString("school", "实验小学");
        prefs.putInt("grade", 2);
        prefs.putString("clazz", "3班");
        File[] pictures = cachePictures();
        MessageTabActivityTest.setOnline(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class);
        // The parent is set before setup, so MineActivity is created as a child of the main
        // activity.
        shadowOf(controller.get()).setParent(main);
        final MineActivity mine = controller.setup().get();

        // no name: the phone stands in; school, grade and class; credit from the server
        assertEquals(mobile, ((TextView) mine.findViewById(R.id.name_phone)).getText().toString());
        // With no name stored, the name line falls back to the phone number.
        assertEquals("实验小学 三年级 3班 ",
                ((TextView) mine.findViewById(R.id.school_grade_class)).getText().toString());
        TestSupport.waitFor(() -> "37".equals(mine.creditText.getText().toString()));

        // the reminder switch turns it off; the time dialog turns a new time on, both sent
        CheckBox remind = (CheckBox) mine.findViewById(R.id.switch_remind_checkbox);
        // Switching the reminder off stores false, hides the time area and sends "off" to the
        // server with the time unchanged at 21:30.
        remind.performClick();
        assertFalse(prefs.getBoolean("isAlarmAvailable", true));
        assertEquals(View.GONE, mine.findViewById(R.id.remind_time_area).getVisibility());
        TestSupport.waitFor(() -> "off 21:30".equals(server.reminder(mobile)));
        remind.performClick();
        // The second click switches the reminder back on, after which the time line opens
        // ReminderTimeDialog.
        mine.findViewById(R.id.remind_time_line).performClick();
        ReminderTimeDialog timeDialog = (ReminderTimeDialog) ShadowDialog.getLatestDialog();
        timeDialog.timePicker.setCurrentHour(7);
        timeDialog.timePicker.setCurrentMinute(5);
        timeDialog.findViewById(R.id.ok_btn).performClick();
        // The chosen 7:05 is shown zero-padded as "07:05", and the server then records the
        // reminder as on at that time.
        assertEquals("07:05",
                ((TextView) mine.findViewById(R.id.remind_time_text)).getText().toString());
        TestSupport.waitFor(() -> "on 07:05".equals(server.reminder(mobile)));

        // clearing the cache deletes pictures older than 7 days
        TextView cache = (TextView) mine.findViewById(R.id.clear_cache_text);
        assertEquals("缓存图片1.5M", cache.getText().toString());
        mine.findViewById(R.id.clear_cache_line).performClick();
        // Clearing the cache asks for confirmation; only the ok button of that dialog deletes
        // files.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        assertFalse(pictures[0].exists());
        assertTrue(pictures[1].exists());
        assertEquals("缓存图片0.5M", cache.getText().toString());

        // About opens and its close button closes it
        mine.findViewById(R.id.about_action).performClick();
        // The About page's intent is run through buildActivity so its close button can be clicked;
        // clicking it finishes the page.
        Intent intent = shadowOf(mine).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        about.findViewById(R.id.about_close_btn).performClick();
        assertTrue(about.isFinishing());

        // Feedback opens its web page
        mine.findViewById(R.id.feedback_action).performClick();
        intent = shadowOf(mine).getNextStartedActivity();
        FeedbackActivity feedback =
                Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // The feedback page loads its address with an sdk parameter, and the test matches only
        // that prefix.
        assertTrue(shadowOf((WebView) feedback.findViewById(R.id.webview)).getLastLoadedUrl()
                .startsWith("https://service.example/feedback?sdk=35&"));

        // sharing goes to the Weixin stand-in (no installed check): friends, then the circle
        BaseReq before = WXAPIFactory.getLastReq();
        // The request captured just before sharing lets assertNotSame prove that a new request was
        // sent, since WXAPIFactory.getLastReq returns the last one.
        mine.findViewById(R.id.share_application).performClick();
        // Choosing friends sends to the session scene and closes the popup. Choosing the group,
        // after reopening the popup, sends to the timeline scene.
        mine.popupWindow.getContentView().findViewById(R.id.weixinfriend_layout).performClick();
        SendMessageToWX.Req friends = (SendMessageToWX.Req) WXAPIFactory.getLastReq();
        assertNotSame(before, friends);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
        assertFalse(mine.popupWindow.isShowing());
        mine.findViewById(R.id.share_application).performClick();
        mine.popupWindow.getContentView().findViewById(R.id.weixingroup_layout).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline,
                ((SendMessageToWX.Req) WXAPIFactory.getLastReq()).scene);

        // paused under the profile it still closes on logout; destroyed, its receiver is gone
        controller.pause();
        // The logout broadcast is sent while the page is paused. Idling the main looper delivers
        // it, so the page must still hold its receiver after onPause.
        mine.sendBroadcast(new Intent("logout"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mine.isFinishing());
        // After stop and destroy, no receiver for "logout" remains registered with the
        // application.
        controller.stop().destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("logout")).isEmpty());
    }
}
