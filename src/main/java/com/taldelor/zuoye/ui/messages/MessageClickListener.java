/*
 * Opens the detail screen for one row of the message tab: type 1 starts XBHuodongActivity and type
 * 2 starts XBInformActivity. MessageTabAdapter binds one to every row.
 */
package com.taldelor.zuoye.ui.messages;

import android.content.Intent;
import android.view.View;

import com.taldelor.zuoye.util.AppUtils;

class MessageClickListener implements View.OnClickListener {
    final MessageTabAdapter adapter;
    final MessageItem item;

    MessageClickListener(MessageTabAdapter adapter, MessageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (item.type) {
            case 1:
                intent = new Intent(adapter.activity, XBHuodongActivity.class);
                break;
            case 2:
                intent = new Intent(adapter.activity, XBInformActivity.class);
                break;
            // Any other type has no screen, so the tap is logged and ignored before startActivity
            // could receive a null intent.
            default:
                AppUtils.logErrorMessage("BO", "get unsupported message.");
                return;
        }
        adapter.activity.startActivity(intent);
    }
}
