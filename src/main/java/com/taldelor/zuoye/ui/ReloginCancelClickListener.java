/*
 * Cancel button handler for the relogin dialog; it only dismisses the dialog, leaving the current
 * screen in place.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class ReloginCancelClickListener implements View.OnClickListener {

    final ReloginDialog dialog;

    ReloginCancelClickListener(final ReloginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
