/*
 * Closes the mistake screen when the title bar's back button is tapped, by finishing the activity
 * it holds.
 */
package com.taldelor.zuoye.ui.mistake;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final MistakeActivity act;

    BackClickListener(MistakeActivity mistakeActivity) {
        act = mistakeActivity;
    }

    @Override
    public void onClick(View v) {
        act.finish();
    }

}
