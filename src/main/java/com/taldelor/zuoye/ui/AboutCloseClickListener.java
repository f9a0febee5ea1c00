/*
 * Finishes AboutActivity when the view this listener is attached to is clicked, which closes the
 * about screen.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class AboutCloseClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutCloseClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
