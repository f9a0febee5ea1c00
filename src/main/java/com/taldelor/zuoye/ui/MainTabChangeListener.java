/*
 * Forwards every tab change in MainActivity's TabHost to the activity's selectTab, passing the new
 * tab's tag unchanged.
 */
package com.taldelor.zuoye.ui;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        activity.selectTab(tabId);
    }
}
