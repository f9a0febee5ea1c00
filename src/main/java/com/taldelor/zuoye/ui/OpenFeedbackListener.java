/*
 * Starts FeedbackActivity from MineActivity on click, through an explicit Intent whose context is
 * the activity itself.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

class OpenFeedbackListener implements View.OnClickListener {

    final MineActivity activity;

    OpenFeedbackListener(MineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity,FeedbackActivity.class);
        activity.startActivity(intent);
    }
}
