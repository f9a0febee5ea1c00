/*
 * Exercises the messages tab hosted inside MainActivity. It starts offline, so the tab shows its
 * error view; after going online, a tap on that view reloads the two rows, one per message type.
 * Tapping a row opens the list activity for that type, whose rows open their links, and visiting
 * both lists marks them read. A new inform published afterwards must show as one unread, both on
 * the tab's row and on main's badge, after pause and resume. setOnline swaps the shadowed active
 * network, and row binds a fresh view so each check sees the adapter's current state.
 */
package com.taldelor.zuoye.ui.messages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.TestSupport;
import com.taldelor.zuoye.stub.BackendServer;
import com.taldelor.zuoye.ui.MainActivity;
import com.taldelor.zuoye.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MessageTabActivityTest {

    /**
     * A null active network stands for offline; online is a connected Wi-Fi network.
     */
    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** The tab's row for a message type (1 activities, 2 informs), bound afresh. */
    private static View row(MessageTabActivity tab, int type) {
        ListView list = (ListView) tab.findViewById(R.id.tab_message_listView);
        for (int i = 0; i < tab.adapter.getCount(); i++) {
            if (tab.adapter.getMessageItem(i).type == type) {
                return tab.adapter.getView(i, null, list);
            }
        }
        // Returns null when no row of that type is in the adapter, and unread then fails on it.
        return null;
    }

    private static String unread(MessageTabActivity tab, int type) {
        TextView flag = new MessageViewHolder(row(tab, type)).unreadFlag;
        // An invisible flag reads as "", so "" means nothing unread for that type.
        return flag.getVisibility() == View.VISIBLE ? flag.getText().toString() : "";
    }

    @Test
    public void messagesTabCountsUnreadListsReadAndOpensLinks() {
        BackendServer server = TestSupport.server();
        TestSupport.signIn("13918180001");
        server.publishActivity("春游报名", "周末去公园", null, "http://act.example/spring", false);
        server.publishInform("家长会通知", "周五下午三点", "http://inform.example/meeting");
        setOnline(false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ActivityController<MessageTabActivity> controller =
                Robolectric.buildActivity(MessageTabActivity.class);
        // The parent is set before setup, which links the standalone tab to the main activity
        // whose badge is checked at the end.
        shadowOf(controller.get()).setParent(main);
        final MessageTabActivity tab = controller.setup().get();

        // offline: the error view shows; once online a tap retries and loads the rows
        View errorView = tab.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, errorView.getVisibility());
        assertEquals(0, tab.adapter.getCount());
        setOnline(true);
        errorView.performClick();
        // The tap hides the error view at once, before the load finishes.
        assertEquals(View.INVISIBLE, errorView.getVisibility());
        TestSupport.waitFor(() -> tab.adapter.getCount() == 2);
        MessageViewHolder activities = new MessageViewHolder(row(tab, 1));
        assertEquals("春游报名", activities.title.getText().toString());
        assertEquals(View.VISIBLE, activities.unreadFlag.getVisibility());
        assertEquals("家长会通知", new MessageViewHolder(row(tab, 2)).title.getText().toString());

        // the activities list shows what was published; its row opens the activity's page
        row(tab, 1).performClick();
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(XBHuodongActivity.class.getName(), intent.getComponent().getClassName());
        final XBHuodongActivity huodong =
                Robolectric.buildActivity(XBHuodongActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> huodong.adapter.getCount() > 0);
        ListView huodongList = (ListView) huodong.findViewById(R.id.message_xbactivity_listView);
        // The published activity is read at position 1 of the list.
        assertEquals("春游报名", huodong.adapter.getHuodongItem(1).title);
        huodong.adapter.getView(1, null, huodongList).performClick();
        // The activity's link reaches the next screen as the webview_destination_url extra.
        assertEquals("http://act.example/spring", shadowOf(huodong).getNextStartedActivity()
                .getStringExtra("webview_destination_url"));

        // the informs list likewise; its link opens in WebViewActivity
        row(tab, 2).performClick();
        intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(XBInformActivity.class.getName(), intent.getComponent().getClassName());
        final XBInformActivity inform =
                Robolectric.buildActivity(XBInformActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> inform.adapter.getCount() > 0);
        ListView informList = (ListView) inform.findViewById(R.id.message_xbinform_listView);
        assertEquals("周五下午三点", inform.adapter.getInformItem(1).detail);
        inform.adapter.getView(1, null, informList).performClick();
        intent = shadowOf(inform).getNextStartedActivity();
        // The inform link is checked by what the web screen actually loaded, not by reading the
        // intent extra.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://inform.example/meeting",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // back on the tab both types are read; a new inform counts one, here and on the main badge
        server.publishInform("放假通知", "下周一放假", null);
        controller.pause().resume();
        // Both types were opened above, so activities show no unread while the newly published
        // inform counts 1.
        TestSupport.waitFor(() -> "1".equals(unread(tab, 2)) && "".equals(unread(tab, 1)));
        final TextView badge = (TextView) main.findViewById(R.id.main_tab_unread_message_count);
        TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE
                && "1".equals(badge.getText().toString()));
    }
}
