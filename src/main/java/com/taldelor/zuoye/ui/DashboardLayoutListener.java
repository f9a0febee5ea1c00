/*
 * Starts the dashboard's first refresh, with its spinner, once the refresh layout has been laid
 * out.
 */
package com.taldelor.zuoye.ui;

import android.view.ViewTreeObserver;

class DashboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final DashboardActivity activity;

    DashboardLayoutListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, since this callback fires on every layout pass and would otherwise
        // refresh repeatedly.
        activity.refreshLayout.getViewTreeObserver()
                .removeGlobalOnLayoutListener(this);
        activity.refreshLayout.setRefreshing(true);
        activity.onRefresh();
    }
}
