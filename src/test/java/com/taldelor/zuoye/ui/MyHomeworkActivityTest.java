/*
 * Tests MyHomeworkActivity's list of homework days: paging older days from local records, a
 * pull-to-refresh that fetches today's picture from the server, where a tap on a day leads, and
 * the relogin dialog shown when an older-days request is refused with HTTP 401. Records go into
 * PictureDao through stored before the activity opens, and open runs the activity as a child of
 * MainActivity. The row helper reads a row's day label and count so the assertions can compare
 * plain strings. The rule from TestSupport.chinaTime wraps each test.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.homework.model.Homework;
import com.taldelor.zuoye.ui.mistake.MistakeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyHomeworkActivityTest {
    @Rule
    public final TestRule chinaTime = TestSupport.chinaTime();

    /** A homework an earlier sync stored; with a subject it has one marked rectangle. */
    private static Homework stored(String key, String day, boolean marked) {
        // created_at and updated_at are both 10:00 on the given day. A marked record also gets
        // subject id 1 and one mistake whose rectangle carries a single error.
        return Homework.fromJson(JsonParser.parseString("{\"key\":\"" + key + "\",\"created_at\":\"" + day
                + " 10:00:00\",\"created_day\":\"" + day + "\",\"updated_at\":\"" + day
                + " 10:00:00\",\"is_completed\":true" + (marked ? ",\"subject\":{\"id\":1},\"mistakes\":[{\"rect\":"
                + "{\"x\":1,\"y\":2,\"width\":3,\"height\":4},\"errors\":[{\"comment\":\"错\"}]}]" : "")
                + "}").getAsJsonObject());
    }

    /**
     * Calls whose reply the test never inspects get a default ApiCallback marked silent.
     */
    private static ApiCallback silent() {
        ApiCallback callback = new ApiCallback();
        callback.setSilent(true);
        return callback;
    }

    /**
     * The parent is set before setup, as for other pages that run under the main activity.
     */
    private static MyHomeworkActivity open() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ActivityController<MyHomeworkActivity> controller = Robolectric.buildActivity(MyHomeworkActivity.class);
        shadowOf(controller.get()).setParent(main);
        return controller.setup().get();
    }

    /**
     * The row is inflated fresh with no recycled view, and its text is joined as "label count",
     * for example "01-11 (2)".
     */
    private static String row(HomeworkListAdapter adapter, ListView list, int position) {
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.main_list_item_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.main_list_item_count)).getText();
    }

    @Test
    public void homeworkListPagesDaysRefreshesAndOpensDays() {
        TestSupport.signIn("13700000801");
        String k = "list" + System.nanoTime();
        List<Homework> older = new ArrayList<>();
        // There is one unmarked picture on each of 2001-01-01 to 01-11, plus a marked one on
        // 01-11, which gives that day a count of 2.
        for (int day = 1; day <= 11; day++) {
            older.add(stored(k + day, String.format("2001-01-%02d", day), false));
        }
        older.add(stored(k + "m", "2001-01-11", true));
        PictureDao.getInstance().saveRecords(older);
        // Today's picture is registered on the server and then corrected there, so it exists only
        // remotely until the refresh.
        ApiClient.getInstance().addPicture(k + "t", 800, 600, silent());
        TestSupport.server().correct(k + "t", 2, "英语", "陈", 0);

        MyHomeworkActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.homework_listView);
        HomeworkListAdapter adapter = (HomeworkListAdapter) list.getAdapter();
        // The first page holds 10 days, 01-11 down to 01-02, with the newest first; 01-01 is left
        // for paging.
        assertEquals(10, adapter.getCount());
        assertEquals("01-11 (2)", row(adapter, list, 0));
        // scrolling to the end pages in the older local day
        list.setSelection(adapter.getCount() - 1);
        // Selecting the last row asks for the next page, and idling the main looper runs that
        // load, which brings in 01-01 as the eleventh row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, adapter.getCount());
        assertEquals("01-01 (1)", row(adapter, list, 10));

        // pull to refresh fetches today's picture from the server and rebuilds the list
        activity.onRefresh();
        // A refresh sets a new adapter rather than updating the old one, so the wait is for a
        // different adapter instance.
        TestSupport.waitFor(() -> list.getAdapter() != adapter);
        HomeworkListAdapter fresh = (HomeworkListAdapter) list.getAdapter();
        // After the refresh, today's server picture leads as "今天 (1)", with 01-11 next.
        assertEquals("今天 (1)", row(fresh, list, 0));
        assertEquals("01-11 (2)", row(fresh, list, 1));

        // a day with mistakes opens the review, one without them the day's pictures
        fresh.getView(1, null, list).performClick();
        Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MistakeActivity.class.getName(), review.getComponent().getClassName());
        // Only the marked record's key is passed to the review, even though the day holds two
        // pictures.
        assertEquals(Arrays.asList(k + "m"), review.getStringArrayListExtra("com.taldelor.zuoye.android.picture_keys"));
        // Row 2 is 01-10, which has no mistakes, so a tap opens the preview with its single image
        // path.
        fresh.getView(2, null, list).performClick();
        Intent pictures = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeworkListImagePreviewActivity.class.getName(), pictures.getComponent().getClassName());
        assertEquals(1, pictures.getStringArrayListExtra("image_path_array").size());
    }

    @Test
    public void http401OnOlderDaysShowsTheReloginDialog() {
        TestSupport.signIn("13700000802");
        // Logging out on the server while the local session stays makes the next server request
        // fail with 401.
        PictureDao.getInstance().savePicture(stored("relogin" + System.nanoTime(), "2001-02-03", false));
        ApiClient.getInstance().logout(silent());

        open();   // the one local day fits, so the list asks list/picture for older ones
        // The relogin dialog appears only after the list's request for older days has been
        // refused, so the test waits for it.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ReloginDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's ok button dismisses it and starts LoginActivity.
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
