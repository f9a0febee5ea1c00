/*
 * Shows the message tab, a list of the latest message for each type filled by MessageTabAdapter.
 * The activity runs inside a parent activity, which it relies on for back handling and, cast to
 * MainActivity, for refreshing the unread count. The list is hidden while the network is
 * unavailable and reloaded each time onNetworkAvailable is invoked.
 */
package com.taldelor.zuoye.ui.messages;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.ui.ErrorHandlingActivity;
import com.taldelor.zuoye.ui.MainActivity;

public class MessageTabActivity extends ErrorHandlingActivity {
    private static String TAG = MessageTabActivity.class.getSimpleName();
    private ListView listView;
    /**
     * Package-visible so MessageTabCallback can pass results into it.
     */
    MessageTabAdapter adapter;



    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_messages);

        listView = (ListView) findViewById(R.id.tab_message_listView);
        adapter = new MessageTabAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override public void onBackPressed() {
        // let the hosting tab activity handle the back press
        getParent().onBackPressed();
    }

    @Override
    protected void onNetworkAvailable() {
        listView.setVisibility(View.VISIBLE);
        // The unread count is refreshed alongside the list; the cast requires the parent to be a
        // MainActivity.
        ApiClient.getInstance().getLatestMessages(new MessageTabCallback(this));
        ((MainActivity)getParent()).refreshUnreadCount();
    }

    @Override
    protected void onNetworkUnavailable() {
        listView.setVisibility(View.INVISIBLE);
    }
}
