/*
 * Clears MainActivity's updateDialog reference whenever the dialog it is attached to is dismissed.
 */
package com.taldelor.zuoye.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final MainActivity activity;

    DialogDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        activity.updateDialog = null;
    }
}
