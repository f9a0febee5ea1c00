/*
 * Starts the update download from the forced-update dialog's single button, which is the only way
 * out of that dialog in this mode.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class ForceUpdateClickListener implements View.OnClickListener {
    final PackageUpdateDialog dialog;

    ForceUpdateClickListener(PackageUpdateDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.downloadUpdate();
    }
}
