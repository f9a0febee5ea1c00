/*
 * Slides the preview's top and bottom title bars out of view, or back, on each tap.
 */
package com.taldelor.zuoye.ui;

import android.view.MotionEvent;

import com.taldelor.zuoye.ui.widget.ImageTapListener;

class GalleryTapListener extends ImageTapListener {

    final GalleryImagePreviewActivity activity;

    GalleryTapListener(GalleryImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTap(MotionEvent e) {
        // hide or show top/bottom title bars on tap
        int topBarHeight = activity.topTitlebar.getHeight();
        int bottomBarHeight = activity.bottomTitlebar.getHeight();
        int shortAnimTime = activity.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // A top bar at y 0 moves up by its height; anywhere else, it returns to 0.
        activity.topTitlebar.animate().translationY(activity.topTitlebar.getY() == 0 ? -topBarHeight : 0).setDuration(shortAnimTime);
        // For example, a bar with top 1800 and height 120 sits at y 1800, which differs from its
        // bottom of 1920, so it moves down 120. On the next tap y equals 1920 and it returns to 0.
        activity.bottomTitlebar.animate().translationY(activity.bottomTitlebar.getY()
                != activity.bottomTitlebar.getBottom() ? bottomBarHeight : 0).setDuration(shortAnimTime);
        return true;
    }
}
