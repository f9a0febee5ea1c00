/*
 * Closes MineActivity when any broadcast it is registered for arrives; the intent's contents are
 * not examined.
 */
package com.taldelor.zuoye.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
    final MineActivity activity;

    FinishReceiver(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.finish();
    }
}
