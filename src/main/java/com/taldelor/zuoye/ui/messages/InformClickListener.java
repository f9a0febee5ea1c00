/*
 * Opens one notice's page: on tap it starts WebViewActivity with the item's url as destination and
 * the notice-list title as page title. InformAdapter binds it only to rows whose url is not null.
 */
package com.taldelor.zuoye.ui.messages;

import android.content.Intent;
import android.view.View;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.ui.WebViewActivity;

class InformClickListener implements View.OnClickListener {
    final InformAdapter adapter;
    final InformItem item;

    InformClickListener(
            InformAdapter anAdapter,
            InformItem anItem) {
        this.adapter = anAdapter;
        this.item = anItem;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, WebViewActivity.class);
        intent.putExtra("webview_destination_url", item.url);
        intent.putExtra("webview_title_text",
                adapter.activity.getResources().getString(R.string.title_message_inform));
        adapter.activity.startActivity(intent);
    }
}
