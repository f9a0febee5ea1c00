/*
 * Negative button of the logout dialog; it does nothing and leaves the closing to the alert dialog
 * itself.
 */
package com.taldelor.zuoye.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final LogoutDialogFragment fragment;

    CancelClickListener(LogoutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // ignore cancel
    }
}
