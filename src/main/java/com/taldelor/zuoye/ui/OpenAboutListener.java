/*
 * Starts AboutActivity from MineActivity when the view is clicked, building an explicit Intent
 * with the activity as its context.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

class OpenAboutListener implements View.OnClickListener {
    final MineActivity activity;

    OpenAboutListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);        
    }
}
