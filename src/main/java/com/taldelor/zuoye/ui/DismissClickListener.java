/*
 * Cancel button of ConfirmCancelDialog; it closes the dialog and leaves the screen and the cached
 * pictures untouched.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ConfirmCancelDialog dialog;

    DismissClickListener(ConfirmCancelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // ignore the exit operation
        dialog.dismiss();
    }
}
