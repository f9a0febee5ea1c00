/*
 * Dismisses the clear-cache dialog without deleting anything and without calling its callback.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class ClearCacheCancelClickListener implements View.OnClickListener {
    final ClearCacheDialog dialog;

    ClearCacheCancelClickListener(ClearCacheDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
