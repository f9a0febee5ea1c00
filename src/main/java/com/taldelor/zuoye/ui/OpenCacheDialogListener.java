/*
 * Shows a new ClearCacheDialog on every click, passing MineActivity both as the dialog's context
 * and as its second argument.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class OpenCacheDialogListener implements View.OnClickListener {
    final MineActivity activity;

    OpenCacheDialogListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        new ClearCacheDialog(activity, activity).show();
    }
}
