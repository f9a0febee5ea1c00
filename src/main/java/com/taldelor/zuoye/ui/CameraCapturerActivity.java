/*
 * Preview-and-confirm step after a capture: shows the photo whose path arrives in the intent, then
 * keeps or discards it. Keeping compresses the displayed bitmap back to the same path and records
 * a PictureItem with the oss key and dimensions in TempFileManager. It then goes to the homework
 * list once exactly 9 items are held, and back to the camera otherwise. Cancel and back both
 * delete the file and reopen the camera.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.PictureItem;
import com.taldelor.zuoye.biz.TempFileManager;
import com.taldelor.zuoye.data.BitmapUtils;

import java.io.File;

public class CameraCapturerActivity extends BaseActivity {

    private String ossKey;
    private String picturePath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_capturer);

        // If an extra is absent, the field is null; showCapturedPicture then shows nothing.
        ossKey = getIntent().getStringExtra("com.taldelor.zuoye.android.oss_key");
        picturePath = getIntent().getStringExtra("com.taldelor.zuoye.android.picture_path");
        showCapturedPicture();

        findViewById(R.id.captured_picture_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePictureAndReturn();
            }
        });

        findViewById(R.id.captured_picture_use_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAndNext();
            }
        });
    }

    private void showCapturedPicture() {
        final ImageView imageView = (ImageView) findViewById(R.id.camera_captured_picture_imgview);

        if (picturePath != null) {
            // Caching is off, so the file is read fresh each time. EXIF orientation is applied,
            // NONE_SAFE only reduces images too large to display, and RGB_565 uses 2 bytes per
            // pixel.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE_SAFE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
            Bitmap bmp = ImageLoader.getInstance().loadImageSync("file://" + picturePath, options);
            imageView.setImageBitmap(bmp);
        }
    }

    final void saveAndNext() {
        ImageView imageView = (ImageView) findViewById(R.id.camera_captured_picture_imgview);
        Bitmap bmp = null;

        // The bitmap is taken back from the view rather than decoded again. If the view holds
        // nothing, nothing is saved, but navigation still happens.
        final BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        if (bitmapDrawable != null) {
            bmp = bitmapDrawable.getBitmap();
        }
        if (bmp != null) {
            // Writes over the original file at picturePath, the same path stored in the
            // PictureItem.
            BitmapUtils.getInstance().compressBitmapToFile(bmp, picturePath);
            TempFileManager.getInstance().addItem(new PictureItem(picturePath, ossKey, bmp.getWidth(), bmp.getHeight(), true));
        }

        Intent intent;
        // Example: 8 items before the add makes 9, so 9 - 9 == 0 and the homework list opens; 5
        // items leads back to the camera.
        if (9 - TempFileManager.getInstance().size() == 0) {
            intent = new Intent(this, HomeworkListActivity.class);
        } else {
            intent = new Intent(this, CameraActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        deletePictureAndReturn();
    }

    final void deletePictureAndReturn() {
        // The result of delete is not checked before returning to the camera.
        new File(picturePath).delete();
        startActivity(new Intent(this, CameraActivity.class));
        finish();
    }
}
