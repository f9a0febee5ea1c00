/*
 * A SurfaceView that shows a camera's preview while its drawing surface exists. The preview starts
 * when the surface is created and stops when it is destroyed. release ends the link to the camera
 * for good, so a surface destroyed later does not touch the camera.
 */
package com.taldelor.zuoye.ui;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.taldelor.zuoye.util.AppUtils;

import java.io.IOException;

/**
 * Shows the camera preview while its surface lives.
 */
class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = CameraPreview.class.getSimpleName();
    /**
     * The camera belongs to the activity; this view only starts and stops its preview.
     */
    private Camera camera;

    CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        // Registering as the holder's callback is what makes surfaceCreated start the preview once
        // the surface is ready.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The preview display has to be set before startPreview.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            AppUtils.logError(TAG, "Can not start the preview.", e);
        }
    }

    /**
     * Changes in size or format are ignored; the preview keeps running as it is.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
    }

    /**
     * Stops the preview and lets go of the camera; the activity may have released it already.
     */
    void release() {
        // Removing the callback first means a later surfaceDestroyed no longer reaches this view.
        getHolder().removeCallback(this);
        stopPreview();
        camera = null;
    }

    private void stopPreview() {
        try {
            // Any exception is swallowed, including one from a camera the activity has already
            // released.
            camera.stopPreview();
        } catch (Exception e) {
        }
    }
}
