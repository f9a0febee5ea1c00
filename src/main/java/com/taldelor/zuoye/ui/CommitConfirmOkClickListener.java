/*
 * OK button of the commit confirm dialog. It starts the credit payment only when it is allowed,
 * and it closes the dialog in every case.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

import com.taldelor.zuoye.api.ApiClient;

class CommitConfirmOkClickListener implements View.OnClickListener {
    final CommitConfirmDialog dialog;

    CommitConfirmOkClickListener(CommitConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With too few credits the dialog only tells so, and OK just closes it.
        if (dialog.listener != null && dialog.credits >= dialog.cost) {
            ApiClient.getInstance().payCredit(dialog.cost, new CommitCallback(this));
        }

        // Dismissal does not wait for the payment reply; CommitCallback reaches the listener later
        // through this listener's dialog field.
        dialog.dismiss();
    }
}
