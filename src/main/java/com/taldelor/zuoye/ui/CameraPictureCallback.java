/*
 * Camera callback that receives the JPEG bytes of a taken picture. It saves them under a new
 * random key in the pictures folder, then starts CameraCapturerActivity with the key and the path
 * and closes the camera screen. If the write fails, it logs the error and the camera screen stays
 * open.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.hardware.Camera;

import com.taldelor.zuoye.util.AppUtils;
import com.taldelor.zuoye.util.StoragePaths;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Writes the JPEG to the pictures folder under a new key and hands it to CameraCapturerActivity.
 */
class CameraPictureCallback implements Camera.PictureCallback {
    private static final String TAG = CameraPictureCallback.class.getSimpleName();
    final CameraActivity activity;

    CameraPictureCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // A random UUID serves as both the picture key and its file name, so each shot gets a new
        // file.
        String ossKey = UUID.randomUUID().toString();
        String picturePath = StoragePaths.resolve(ossKey);
        try {
            FileOutputStream out = new FileOutputStream(picturePath);
            try {
                out.write(data);
            } finally {
                // The inner finally closes the file even when the write throws; an error while
                // closing also reaches the catch below.
                out.close();
            }
        } catch (IOException e) {
            AppUtils.logError(TAG, "Can not write the picture.", e);
            // Returns without starting the next screen, so the user stays on the camera screen.
            return;
        }

        Intent intent = new Intent(activity, CameraCapturerActivity.class);
        // CameraCapturerActivity reads both extras under these exact keys.
        intent.putExtra("com.taldelor.zuoye.android.oss_key", ossKey);
        intent.putExtra("com.taldelor.zuoye.android.picture_path", picturePath);
        activity.startActivity(intent);
        // Finishing means Back from the next screen does not return to the camera.
        activity.finish();
    }
}
