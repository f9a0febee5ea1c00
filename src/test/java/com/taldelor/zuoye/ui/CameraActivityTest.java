/*
 * Walks the camera flow under Robolectric with one back-facing shadow camera that has flash. It
 * covers the flash toggle and the capture, which hands the file path and key to
 * CameraCapturerActivity. It then covers retake, which deletes the shot and reopens the camera,
 * and keep, which adds a temporary PictureItem to TempFileManager and opens HomeworkListActivity.
 * The shared TempFileManager is cleared at the start and at the end.
 */
package com.taldelor.zuoye.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.TextView;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.PictureItem;
import com.taldelor.zuoye.biz.TempFileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void takePicturesFlashCaptureKeepRetake() throws Exception {
        // Eight picked, non-temporary items, so the kept shot becomes the ninth, at index 8.
        TempFileManager.getInstance().clearAll(false);
        for (int i = 0; i < 8; i++) {
            TempFileManager.getInstance().addItem(new PictureItem("/picked/" + i + ".jpg", "k" + i, 1, 1, false));
        }
        PackageManager pm = App.getInstance().getPackageManager();
        // Camera and flash features and a camera at index 0 are registered before the activity is
        // built; the test expects it not to finish at once.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertFalse(camera.isFinishing());

        // The flash steps off -> on -> auto -> off, on the camera and on its icon.
        TextView flash = (TextView) camera.findViewById(R.id.camera_flash);
        int[] icons = {R.string.icon_camera_open, R.string.icon_camera_auto, R.string.icon_camera_close};
        String[] modes = {Camera.Parameters.FLASH_MODE_ON, Camera.Parameters.FLASH_MODE_AUTO, Camera.Parameters.FLASH_MODE_OFF};
        // Three clicks step from off through on and auto back to off, and the icon text follows
        // each mode.
        for (int i = 0; i < 3; i++) {
            flash.performClick();
            assertEquals(modes[i], camera.camera.getParameters().getFlashMode());
            assertEquals(camera.getString(icons[i]), flash.getText().toString());
        }

        // A capture writes a file and hands it on to the capturer.
        camera.findViewById(R.id.capture_button).performClick();
        Intent captured = shadowOf(camera).getNextStartedActivity();
        assertEquals(CameraCapturerActivity.class.getName(), captured.getComponent().getClassName());
        File shot = new File(captured.getStringExtra("com.taldelor.zuoye.android.picture_path"));
        assertTrue(shot.isFile());
        assertTrue(camera.isFinishing());

        // Retake deletes the shot and goes back to the camera.
        CameraCapturerActivity capturer = Robolectric.buildActivity(CameraCapturerActivity.class, captured).setup().get();
        // Cancel deletes the shot and starts CameraActivity again.
        capturer.findViewById(R.id.captured_picture_cancel_btn).performClick();
        assertFalse(shot.exists());
        assertEquals(CameraActivity.class.getName(), shadowOf(capturer).getNextStartedActivity().getComponent().getClassName());

        // Keeping the ninth picture (the Robolectric camera gives no bytes: a JPEG stands in for
        // them) adds it and leads to the submit list.
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        // A new capturer from the same intent, this time to keep the picture.
        capturer = Robolectric.buildActivity(CameraCapturerActivity.class, captured).setup().get();
        capturer.findViewById(R.id.captured_picture_use_btn).performClick();
        assertEquals(9, TempFileManager.getInstance().size());
        // The kept item uses the oss_key extra as its picture key and is marked temporary.
        PictureItem kept = (PictureItem) TempFileManager.getInstance().getItems().get(8);
        assertEquals(captured.getStringExtra("com.taldelor.zuoye.android.oss_key"), kept.getPictureKey());
        assertTrue(kept.isTemporary());
        assertEquals(HomeworkListActivity.class.getName(), shadowOf(capturer).getNextStartedActivity().getComponent().getClassName());
        // clearAll(true) also deletes the shot's file, so nothing is left for other tests.
        TempFileManager.getInstance().clearAll(true);
    }
}
