/*
 * Upload-again link on an invalid picture's overlay; it opens CameraActivity from the adapter's
 * activity.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

class UploadAgainClickListener implements View.OnClickListener {

    final ImagePreviewPagerAdapter adapter;

    UploadAgainClickListener(ImagePreviewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity, CameraActivity.class));
    }
}
