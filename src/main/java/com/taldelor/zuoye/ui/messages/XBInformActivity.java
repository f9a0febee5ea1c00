/*
 * Shows the list of notices. onCreate sets up the ListView with an InformAdapter, titles the bar
 * and wires the back button to finish the screen; the data is loaded in onNetworkAvailable, which
 * asks ApiClient for notice details with an InformCallback that feeds the adapter. The list is
 * hidden while the network is unavailable.
 */
package com.taldelor.zuoye.ui.messages;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.ui.ErrorHandlingActivity;

public class XBInformActivity extends ErrorHandlingActivity {
    private static final String TAG = XBInformActivity.class.getSimpleName();
    private ListView listView;
    /**
     * Package-visible because InformCallback writes results through it; it must be set in onCreate
     * before any response arrives.
     */
    InformAdapter adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messages_xbinform);

        listView = (ListView) findViewById(R.id.message_xbinform_listView);
        adapter = new InformAdapter(this);
        listView.setAdapter(adapter);

        ((TextView)findViewById(R.id.view_titlebar_title_text))
                .setText(getResources().getText(R.string.title_message_inform));
        findViewById(R.id.titlebar_goback_btn).setOnClickListener(
                new InformBackClickListener(this)
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNetworkUnavailable() {
        listView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onNetworkAvailable() {
        listView.setVisibility(View.VISIBLE);
        ApiClient.getInstance().getInformDetails(
                new InformCallback(this)
        );
    }
}
