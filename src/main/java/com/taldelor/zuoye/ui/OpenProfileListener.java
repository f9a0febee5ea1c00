/*
 * Starts ProfileActivity from MineActivity on click; it performs the same launch as
 * EditProfileListener and ProfileHeaderListener.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

class OpenProfileListener implements View.OnClickListener {
    final MineActivity activity;

    OpenProfileListener(MineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        Intent intent_profile = new Intent(activity, ProfileActivity.class);
        activity.startActivity(intent_profile);
    }
}
