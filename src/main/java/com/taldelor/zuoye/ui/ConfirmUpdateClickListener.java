/*
 * Starts the update download from the optional-update dialog's confirm button; downloadUpdate
 * begins the download and then dismisses the dialog.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class ConfirmUpdateClickListener implements View.OnClickListener {
    final PackageUpdateDialog dialog;

    ConfirmUpdateClickListener(PackageUpdateDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.downloadUpdate();
    }
}
