/*
 * Confirms the clear-cache dialog: it deletes pictures older than seven days, tells the callback,
 * then closes.
 */
package com.taldelor.zuoye.ui;

import android.text.format.DateUtils;
import android.view.View;

import java.util.Date;

class ClearCacheConfirmClickListener implements View.OnClickListener {
    final ClearCacheDialog dialog;

    ClearCacheConfirmClickListener(ClearCacheDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The cutoff is now minus 7 × 86,400,000 ms, so a click at 1,000,000,000,000 ms passes
        // 999,395,200,000.
        dialog.deleteCacheBefore(new Date().getTime() - 7 * DateUtils.DAY_IN_MILLIS);
        // This runs even when deleteCacheBefore failed and showed its toast.
        dialog.callback.onCacheCleared();
        dialog.dismiss();
    }
}
