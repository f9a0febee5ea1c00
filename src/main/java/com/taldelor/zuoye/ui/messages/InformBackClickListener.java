/*
 * Closes the notice list when its title-bar back button is tapped, by finishing the
 * XBInformActivity it was built with.
 */
package com.taldelor.zuoye.ui.messages;

import android.view.View;

class InformBackClickListener implements View.OnClickListener {
    final XBInformActivity activity;

    InformBackClickListener(XBInformActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
