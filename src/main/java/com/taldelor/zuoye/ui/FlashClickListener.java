/*
 * Click handler that moves the camera flash to its next mode. The mode is stored in App, so it
 * lasts across camera screens for as long as the process runs.
 */
package com.taldelor.zuoye.ui;

import android.hardware.Camera;
import android.view.View;

import com.taldelor.zuoye.App;

/**
 * Steps the flash mode off, on, auto and back to off.
 */
class FlashClickListener implements View.OnClickListener {
    final CameraActivity activity;

    FlashClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String mode = App.getInstance().getFlashMode();
        if (Camera.Parameters.FLASH_MODE_OFF.equals(mode)) {
            mode = Camera.Parameters.FLASH_MODE_ON;
        } else if (Camera.Parameters.FLASH_MODE_ON.equals(mode)) {
            mode = Camera.Parameters.FLASH_MODE_AUTO;
        } else {
            // Any other mode, including auto, goes back to off.
            mode = Camera.Parameters.FLASH_MODE_OFF;
        }
        App.getInstance().setFlashMode(mode);
        // The activity applies the new mode stored in App to its camera.
        activity.updateFlashMode();
    }
}
