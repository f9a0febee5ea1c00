/*
 * Checks the dashboard after its first sync against the stub backend. Three pictures are uploaded
 * today: one corrected with a mistake, one corrected with none and one marked unreadable. A fourth
 * is stored only locally for yesterday. The test hosts DashboardActivity under a MainActivity
 * parent and waits until the App no longer needs an automatic update. It then reads the day tabs,
 * today's circles and the subject summary. Finally it follows each click to the intent it starts,
 * taken from the application's started-activity queue.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.homework.model.Homework;
import com.taldelor.zuoye.stub.BackendServer;
import com.taldelor.zuoye.ui.dashboard.DayTabGroupView;
import com.taldelor.zuoye.ui.mistake.MistakeActivity;
import com.taldelor.zuoye.util.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    /**
     * Applied around the test because the yesterday/today split asserted below depends on the
     * current date.
     */
    @Rule
    public final TestRule chinaTime = TestSupport.chinaTime();

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes the next recorded intent off the queue, which is why every click below is
     * followed by its own read.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void dashboardSyncsAndShowsTodayAndYesterday() {
        BackendServer server = TestSupport.server();
        TestSupport.signIn("13700000701");
        // A nanoTime suffix keeps the keys unique on the shared stub server. The four pictures are
        // this prefix plus one-letter suffixes.
        String k = "dash" + System.nanoTime();
        for (String key : Arrays.asList(k + "m", k + "l", k + "x")) {
            ApiCallback silent = new ApiCallback();
            silent.setSilent(true);
            // Each key is added through ApiClient before its server state is set below.
            ApiClient.getInstance().addPicture(key, 800, 600, silent);
        }
        // One mark in one rectangle, which is why today's mistake circle and this subject's row
        // both show 1.
        server.correct(k + "m", 1, "数学", "王", 0, new BackendServer.Rect(10, 20, 300, 80).mark("计算错误", 40, 30));
        // Corrected with no marks, so its row shows the all-correct text instead of a count.
        server.correct(k + "l", 0, "语文", "李", 0);
        // This is the single unreadable picture behind the invalid notice and its count of 1.
        server.markUnreadable(k + "x", 9001, "赵");
        // yesterday's picture, stored by an earlier sync and not corrected yet
        String yesterday = AppUtils.dateOfOffset(-1);
        // Saved straight into the local PictureDao and never sent to the server. This record alone
        // produces yesterday's tab.
        PictureDao.getInstance().savePicture(Homework.fromJson(JsonParser.parseString("{\"key\":\"" + k
                + "y\",\"created_at\":\"" + yesterday + " 19:00:00\",\"created_day\":\"" + yesterday
                + "\",\"updated_at\":\"" + yesterday + " 19:00:00\",\"is_completed\":false}").getAsJsonObject()));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class);
        // The parent is set before setup, so the dashboard already has MainActivity as parent
        // while it is being created.
        shadowOf(controller.get()).setParent(main);
        DashboardActivity dashboard = controller.setup().get();
        // the first open fetches latest/picture, stores it and reloads
        TestSupport.waitFor(() -> !App.getInstance().isAutoUpdateNeeded());

        DayTabGroupView tabs = (DayTabGroupView) dashboard.findViewById(R.id.tab_day_group);
        // Two tabs, yesterday from the local record and today from the sync, with today checked at
        // index 1.
        assertEquals(2, tabs.getChildCount());
        assertEquals("昨天", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("今天", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals(1, tabs.getCheckedIndex());

        // The tag follows FragmentPagerAdapter's "android:switcher:<pager id>:<position>" form.
        // Position 1 is today's page.
        View today = dashboard.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.dashboard_upper_viewPager + ":1").getView();
        // 3 counts every upload, including the unreadable one.
        assertEquals("3", text(today, R.id.uploaded_number_tv));
        assertEquals("1", text(today, R.id.mistake_number_tv));
        assertNotNull(((ImageView) today.findViewById(R.id.complete_state_image)).getDrawable());

        View summary = dashboard.getSupportFragmentManager().findFragmentByTag("MISTAKE_FRAGMENT_TAG").getView();
        assertEquals("⚠ 1张作业无法识别", text(summary, R.id.dashboard_bottom_info_invalid_text));
        ViewGroup rows = (ViewGroup) summary.findViewById(R.id.dashboard_subject_summary_container_LL);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // A row shows either its error count or the no-error text. Which one is read depends
            // on whether the error line is visible.
            boolean errors = row.findViewById(R.id.dashboard_bottom_list_error_line).getVisibility() == View.VISIBLE;
            shown.add(text(row, R.id.list_item_subject_name) + " " + text(row, errors
                    ? R.id.list_item_error_count : R.id.dashboard_bottom_list_no_error_line_text)
                    + " " + text(row, R.id.dashboard_bottom_teacher_name));
        }
        // Sorted before comparing because the order of the rows on screen isn't asserted. Teacher
        // names gain a suffix on display, for example 王 becomes 王老师.
        shown.sort(null);
        assertEquals(Arrays.asList("数学 1 王老师", "语文 语文作业全部正确 李老师"), shown);

        // the circles open the mistake review and the day's pictures; "invalid" the unreadable ones
        today.findViewById(R.id.mistake_number_tv).performClick();
        Intent review = next();
        assertEquals(MistakeActivity.class.getName(), review.getComponent().getClassName());
        // The review gets only the key that has mistakes.
        assertEquals(Arrays.asList(k + "m"), review.getStringArrayListExtra("com.taldelor.zuoye.android.picture_keys"));
        today.findViewById(R.id.uploaded_number_tv).performClick();
        Intent pictures = next();
        assertEquals(HomeworkListImagePreviewActivity.class.getName(), pictures.getComponent().getClassName());
        // All three of today's pictures, including the unreadable one.
        assertEquals(3, pictures.getStringArrayListExtra("image_path_array").size());
        summary.findViewById(R.id.dashboard_bottom_info_invalid_text).performClick();
        List<String> invalid = next().getStringArrayListExtra("image_path_array");
        assertEquals(1, invalid.size());
        // The path ends in the picture key as its file name.
        assertTrue(invalid.get(0).endsWith("/" + k + "x"));
    }
}
