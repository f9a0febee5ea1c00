/*
 * Selects the MainActivity tab whose tag was given at construction, by calling setCurrentTabByTag
 * on the activity's TabHost.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final MainActivity activity;
    final String tag;

    TabClickListener(MainActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(final View v) {
        activity.tabHost.setCurrentTabByTag(tag);
    }
}
