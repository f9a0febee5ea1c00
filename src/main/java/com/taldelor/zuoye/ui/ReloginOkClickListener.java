/*
 * Ok button handler for the relogin dialog. It starts the login screen from the application
 * context in a fresh task, then dismisses the dialog.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

import com.taldelor.zuoye.App;

class ReloginOkClickListener implements View.OnClickListener {

    final ReloginDialog dialog;

    ReloginOkClickListener(final ReloginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(App.getInstance(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The application context is not an activity, so this launch needs FLAG_ACTIVITY_NEW_TASK.
        // Combined with FLAG_ACTIVITY_CLEAR_TASK, it clears the existing task.
        App.getInstance().startActivity(intent);
        dialog.dismiss();
    }
}
