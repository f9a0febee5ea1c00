/*
 * Confirms discarding: logs an analytics event, clears TempFileManager through clearAll, finishes
 * the activity that owns the dialog, then dismisses the dialog.
 */
package com.taldelor.zuoye.ui;

import android.app.Activity;
import android.view.View;

import com.taldelor.zuoye.biz.TempFileManager;
import com.umeng.analytics.MobclickAgent;

class DiscardConfirmClickListener implements View.OnClickListener {

    final ConfirmCancelDialog dialog;

    DiscardConfirmClickListener(ConfirmCancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(dialog.context, "DISCARD_HOMEWORKCOMMIT");
        // delete the cache.
        TempFileManager.getInstance().clearAll(true);
        ((Activity) dialog.context).finish();
        dialog.dismiss();
    }
}
