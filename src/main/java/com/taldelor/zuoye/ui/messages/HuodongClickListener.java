/*
 * Opens the web page of one activity entry: on tap it starts WebViewActivity with the entry's
 * activityUrl as destination and the activity-list title string as page title. HuodongAdapter
 * binds one only to content rows of entries that are not finished.
 */
package com.taldelor.zuoye.ui.messages;

import android.content.Intent;
import android.view.View;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.ui.WebViewActivity;
import com.taldelor.zuoye.util.AppUtils;

class HuodongClickListener implements View.OnClickListener {
    final HuodongAdapter adapter;
    final HuodongItem item;

    HuodongClickListener(
            HuodongAdapter anAdapter,
            HuodongItem anItem) {
        this.adapter = anAdapter;
        this.item = anItem;
    }

    @Override
    public void onClick(View v) {
        AppUtils.logDebug(HuodongAdapter.TAG, "oh, you are going to take this Huodong?");
        Intent intent = new Intent(adapter.activity, WebViewActivity.class);
        intent.putExtra("webview_destination_url", item.activityUrl);
        intent.putExtra("webview_title_text",
                adapter.activity.getResources().getString(R.string.title_message_activity));
        adapter.activity.startActivity(intent);
    }
}
