/*
 * Dismisses MineActivity's share popup when the popup's root view is clicked.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class ShareMenuDismissListener implements View.OnClickListener {
    final ShareMenuListener parent;

    ShareMenuDismissListener(ShareMenuListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(View v) {
        parent.activity.popupWindow.dismiss();
    }
}
