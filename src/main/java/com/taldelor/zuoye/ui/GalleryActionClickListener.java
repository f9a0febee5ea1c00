/*
 * Forwards a click on the gallery action view to CustomGalleryActivity.goNext.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class GalleryActionClickListener implements View.OnClickListener {
    final CustomGalleryActivity activity;

    GalleryActionClickListener(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.goNext();
    }
}
