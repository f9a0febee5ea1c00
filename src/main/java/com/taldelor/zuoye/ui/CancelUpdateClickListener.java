/*
 * Closes the optional-update dialog without downloading when its cancel button is clicked, by
 * calling dismiss on the held dialog.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class CancelUpdateClickListener implements View.OnClickListener {
    final PackageUpdateDialog dialog;

    CancelUpdateClickListener(PackageUpdateDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
