/*
 * Runs a full-screen back-camera capture screen. onCreate wires the buttons and the icon font used
 * by the flash toggle. Each onResume opens the camera, puts a CameraPreview plus the overlay into
 * the preview frame, applies the stored flash mode, and shows either the captured count or the
 * quit button, based on TempFileManager's size. onPause releases the camera, so every resume
 * starts with a freshly opened one. Capture, picture data and flash taps are handled by
 * CaptureClickListener, CameraPictureCallback and FlashClickListener, which all receive this
 * activity.
 */
package com.taldelor.zuoye.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.TempFileManager;
import com.taldelor.zuoye.util.AppUtils;
import com.taldelor.zuoye.util.ToastUtil;

public class CameraActivity extends BaseActivity {

    Camera camera;
    CameraPreview preview;
    private View quitButton;
    private View capturedCountView;
    private TextView flashView;
    private CameraOverlayView cameraOverlay;
    private final String className = CameraActivity.class.getSimpleName();
    private static String TAG = CameraActivity.class.getSimpleName();
    boolean resumed = false;

    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
        }
    };

    Camera.PictureCallback pictureCallback = new CameraPictureCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and the fullscreen flag are set before super.onCreate and
        // setContentView, because features cannot be requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // The overlay is created once here and re-attached to the preview frame on every resume.
        this.cameraOverlay = new CameraOverlayView(CameraActivity.this);

        findViewById(R.id.capture_button).setOnClickListener(new CaptureClickListener(this));
        findViewById(R.id.gallery_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), CustomGalleryActivity.class));
                finish();
            }
        });

        quitButton = findViewById(R.id.camera_quit_button);
        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        capturedCountView = findViewById(R.id.captured_count);
        capturedCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitToHomework();
            }
        });

        flashView = (TextView) findViewById(R.id.camera_flash);
        // The flash control shows its mode as text glyphs from this icon font; updateFlashMode
        // supplies those glyphs from string resources.
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/iconfont.ttf");
        flashView.setTypeface(typeface);
    }

    /**
     * If Camera.open throws, for example because another app holds the camera, this logs the
     * failure and returns null, and onResume treats null as an error.
     */
    private Camera openCamera() {
        Camera cam = null;
        try {
            cam = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);

        } catch (Exception e) {
            AppUtils.logErrorMessage(TAG, "Can not find camera.");
        }
        return cam;
    }

    /**
     * @param context
     * @return true if phone has camera.
     */
    private boolean hasCamera(Context context) {
        // Both checks must pass: the system must declare the camera feature, and at least one
        // camera must be reported.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) &&
                Camera.getNumberOfCameras() > 0) {

            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // open the camera
        boolean error = false;
        // The do/while(false) runs once; each break jumps straight to the shared error handling
        // below.
        do {
            resumed = false;
            if (hasCamera(getBaseContext())) {
                camera = openCamera();
            } else {
                error = true;
                break;
            }
            if (camera == null) {
                error = true;
                break;
            }
            try {
                // Rotates the preview by 90 degrees so it displays in portrait.
                camera.setDisplayOrientation(90);
                preview = new CameraPreview(this, camera);
                FrameLayout layout = (FrameLayout) findViewById(R.id.camera_preview);
                // This clears the previous resume's preview and overlay; otherwise views would
                // stack, and addView would reject the overlay because it still has a parent.
                layout.removeAllViews();
                layout.addView(preview);
                layout.addView(cameraOverlay);
                setupFlash();
            } catch (Exception e) {
                error = true;
            }
        } while (false);
        // Any failure logs, toasts and finishes. finish() does not return early, so the count
        // views below are still updated.
        if (error) {
            AppUtils.logWarn(TAG, "Camera is not ready.");
            ToastUtil.showShort(getResources().getString(R.string.no_camera_detected_error));
            this.finish();
        }

        // Example: 3 held items show the count view with "3" and hide quit; 0 items hide the count
        // view and show quit.
        int captured = TempFileManager.getInstance().size();
        if (captured > 0) {
            capturedCountView.setVisibility(View.VISIBLE);
            quitButton.setVisibility(View.GONE);
        } else {
            capturedCountView.setVisibility(View.GONE);
            quitButton.setVisibility(View.VISIBLE);
        }
        ((TextView)findViewById(R.id.captured_count_text)).setText(String.valueOf(captured));
    }


    /**
     * Without a flash the control is left at the layout's own visibility and gets no click
     * listener.
     */
    private void setupFlash() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flashView.setVisibility(View.VISIBLE);
            updateFlashMode();
            flashView.setOnClickListener(new FlashClickListener(this));
        }
    }

    /**
     * Reads the mode stored on App and tries to apply it; if setting the parameters fails, the
     * error is ignored and the icon still changes. FLASH_MODE_ON shows the open icon,
     * FLASH_MODE_AUTO the auto icon, and any other mode the close icon.
     */
    final void updateFlashMode() {
        String currentMode = ((App) getApplication()).getFlashMode();
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(currentMode);
            camera.setParameters(parameters);
        } catch (Exception e) {
        }
        String icon = getApplicationContext().getResources().getString(R.string.icon_camera_close);
        switch (currentMode) {
            case Camera.Parameters.FLASH_MODE_ON:
                icon = getApplicationContext().getResources().getString(R.string.icon_camera_open);
                break;
            case Camera.Parameters.FLASH_MODE_AUTO:
                icon = getApplicationContext().getResources().getString(R.string.icon_camera_auto);
                break;
            default:
                break;
        }

        flashView.setText(icon);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is paused, release the camera.
        releaseCamera();
    }

    private void releaseCamera() {
        // stop and release camera
        if (camera != null) {
            // camera is nulled after release so the next onResume opens a new one and a repeated
            // release skips it.
            camera.release();
            camera = null;
        }
        if (preview != null) {
            preview.release();
        }
    }

    final void exitToHomework() {
        // With nothing captured, leaving just finishes. Otherwise the homework list opens first.
        if (TempFileManager.getInstance().size() > 0) {
            Intent intent = new Intent(this, HomeworkListActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        exitToHomework();
    }

}
