/*
 * Starts ProfileActivity from MineActivity when the view is clicked, using an explicit Intent with
 * the activity as its context.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

class ProfileHeaderListener implements View.OnClickListener {
    final MineActivity activity;

    ProfileHeaderListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ProfileActivity.class);
        activity.startActivity(intent);
    }
}
