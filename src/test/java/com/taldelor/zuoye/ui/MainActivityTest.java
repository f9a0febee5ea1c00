/*
 * Tests MainActivity's start-up update dialogs, its unread-message badge, its tab switching, the
 * camera button and exit on a double back press. The update state lives in static agents
 * (UmengUpdateAgent and OnlineConfigAgent), which are configured before the activity is built and
 * reset after every test. The first test asks the server for the unread count itself so that it
 * knows what the badge should show. The second test calls UnreadCountCallback directly to check
 * the badge's display rules without a server.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.biz.UpdateManager;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The update and config agents are static, so they are reset here to keep a pending update or
     * min_version from showing dialogs in later tests.
     */
    @After
    public void resetUpdateService() {
        UmengUpdateAgent.setAvailableUpdate(null);
        OnlineConfigAgent.getInstance().setConfigParam("min_version", null);
    }

    @Test
    public void mainTabsBadgeBackAndUpdateDialog() {
        TestSupport.signIn("13906060001");
        // Publishing an inform gives the signed-in account at least one unread message.
        TestSupport.server().publishInform("作业通知", "明天交作业", null);
        final JsonElement[] unread = new JsonElement[1];
        // The same unread count the activity will request is fetched here, so the expected badge
        // text matches whatever the server reports.
        ApiClient.getInstance().getUnreadCount(new ApiCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                unread[0] = data;
            }
        });
        TestSupport.waitFor(() -> unread[0] != null);
        int count = unread[0].getAsJsonObject().get("unread_count").getAsInt();

        UpdateResponse update = new UpdateResponse();
        update.version = "2.0";
        // target_size is a byte count given as a string. 5242880 is 5 × 1024 × 1024, which the
        // dialog shows as "5.00M".
        update.target_size = "5242880";
        update.updateLog = "修复问题";
        UmengUpdateAgent.setAvailableUpdate(update);
        // The online config is fetched before the activity is built, so its check at creation runs
        // with min_version still unset and shows only the optional dialog.
        UpdateManager.getInstance().fetchOnlineConfig();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity main = controller.setup().get();

        // An available update shows the optional dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PackageUpdateDialog && dialog.isShowing());
        assertEquals(main.getString(R.string.title_package_update),
                ((TextView) dialog.findViewById(R.id.package_update_title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.update_content)).getText().toString()
                .contains("5.00M"));
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        // Below min_version the next resume shows the forced one, with only its update button.
        OnlineConfigAgent.getInstance().setConfigParam("min_version", "2");
        // Pausing and resuming runs the update check again, this time with min_version set, so a
        // new forced dialog replaces the dismissed one.
        controller.pause().resume();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced != dialog && forced.isShowing());
        assertEquals(main.getString(R.string.title_force_update),
                ((TextView) forced.findViewById(R.id.package_update_title)).getText().toString());
        // The forced dialog hides the group of optional buttons, leaving ok2_btn as the only way
        // to close it.
        assertEquals(View.INVISIBLE, forced.findViewById(R.id.btn_group).getVisibility());
        forced.findViewById(R.id.ok2_btn).performClick();
        assertFalse(forced.isShowing());

        // The badge shows the server's unread count.
        TextView badge = (TextView) main.findViewById(R.id.main_tab_unread_message_count);
        TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The badge shows counts up to 99 as they are, and anything larger as "99+".
        assertEquals(count < 100 ? String.valueOf(count) : "99+", badge.getText().toString());

        // Tab taps select the tab and mark only its views selected.
        main.findViewById(R.id.main_tab_mistakes).performClick();
        // Tapping a tab switches tabHost to that tab's tag and selects only the first child of the
        // tapped tab.
        assertEquals("mistake", main.tabHost.getCurrentTabTag());
        assertTrue(((ViewGroup) main.findViewById(R.id.main_tab_mistakes)).getChildAt(0).isSelected());
        assertFalse(((ViewGroup) main.findViewById(R.id.main_tab_home)).getChildAt(0).isSelected());
        main.findViewById(R.id.main_tab_me).performClick();
        assertEquals("me", main.tabHost.getCurrentTabTag());

        // The camera button opens the camera screen.
        main.findViewById(R.id.main_tab_camera).performClick();
        // The camera button starts CameraActivity instead of switching tabs.
        assertEquals(CameraActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Back once toasts, twice within 2 s exits.
        main.onBackPressed();
        // The first back press only toasts the hint and keeps the activity. A second press within
        // 2 s finishes it.
        assertEquals(main.getString(R.string.hint_main_page_back_btn_pressed),
                ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void unreadBadgeHidesZeroAndCapsPast99() {
        // The activity is only created, never started or resumed, so the badge changes only
        // through the callback calls below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        TextView badge = main.unreadMessageCountText;
        int[] counts = {99, 100, 0};
        String[] shown = {"99", "99+", "99+"};
        for (int i = 0; i < counts.length; i++) {
            JsonObject data = new JsonObject();
            data.addProperty("unread_count", counts[i]);
            // onSuccess is called directly on the test thread with a hand-built reply, so no
            // request is made.
            new UnreadCountCallback(main).onSuccess(data);
            assertEquals(shown[i], badge.getText().toString());
        }
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }
}
