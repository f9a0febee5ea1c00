/*
 * Click handler in the image preview that returns to the gallery through the activity's
 * returnToGallery.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class GalleryPreviewClickListener implements View.OnClickListener {

    final GalleryImagePreviewActivity activity;

    GalleryPreviewClickListener(GalleryImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.returnToGallery();
    }
}
