/*
 * Starts TrackingActivity from MyHomeworkActivity on click, building an explicit Intent with that
 * activity as the launching context.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

class OpenTrackingListener implements View.OnClickListener {
    final MyHomeworkActivity activity;

    OpenTrackingListener(MyHomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(activity, TrackingActivity.class);
        activity.startActivity(intent);
    }
}
