/*
 * Logs the given analytics event id and shows a long toast with the fixed message on every click;
 * all three values are fixed at construction.
 */
package com.taldelor.zuoye.ui;

import android.content.Context;
import android.view.View;

import com.taldelor.zuoye.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class ToastClickListener implements View.OnClickListener {
    private String message;
    private Context context;
    private String eventId;

    public ToastClickListener(String message, Context context, String eventId) {
        this.message = message;
        this.context = context;
        this.eventId = eventId;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(context, eventId);
        ToastUtil.showLong(message);
    }
}
