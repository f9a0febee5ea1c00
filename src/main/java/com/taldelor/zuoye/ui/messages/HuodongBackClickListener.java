/*
 * Closes the activity list when its title-bar back button is tapped, by finishing the
 * XBHuodongActivity it was built with.
 */
package com.taldelor.zuoye.ui.messages;

import android.view.View;

class HuodongBackClickListener implements View.OnClickListener {
    final XBHuodongActivity activity;

    HuodongBackClickListener(XBHuodongActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
