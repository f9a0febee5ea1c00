/*
 * Click handler that takes a picture with the CameraActivity's camera.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

/**
 * Takes a picture with the activity's shutter and picture callbacks.
 */
class CaptureClickListener implements View.OnClickListener {
    final CameraActivity activity;

    CaptureClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The raw-data callback is null, so only the shutter callback and the JPEG callback run.
        activity.camera.takePicture(activity.shutterCallback, null, activity.pictureCallback);
    }
}
