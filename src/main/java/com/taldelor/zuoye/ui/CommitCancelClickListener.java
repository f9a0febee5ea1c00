/*
 * Closes the commit confirm dialog without paying or notifying its listener.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class CommitCancelClickListener implements View.OnClickListener {
    final CommitConfirmDialog dialog;

    CommitCancelClickListener(CommitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
