/*
 * Eager singleton that decodes image files into bitmaps and writes bitmaps back as JPEG at quality
 * 80. saveBitmap turns a name into a path in the pictures folder through StoragePaths, then writes
 * the file through compressBitmapToFile. Write failures are only logged, so callers get no error
 * back.
 */
package com.taldelor.zuoye.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taldelor.zuoye.util.AppUtils;
import com.taldelor.zuoye.util.StoragePaths;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片读取与压缩
 */
public class BitmapUtils {
    private static final String TAG = BitmapUtils.class.toString();
    private static final int JPEG_QUALITY = 80;
    private static BitmapUtils instance = new BitmapUtils();

    private BitmapUtils() {
    }

    public static BitmapUtils getInstance() {
        return instance;
    }

    /**
     * @return null if the file can't be decoded
     */
    public Bitmap loadBitmap(String path) {
        // Decodes the whole image at full size, with no downsampling options.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes the bitmap as a JPEG over path. A failed write is logged.
     */
    public void compressBitmapToFile(Bitmap bitmap, String path) {
        FileOutputStream out = null;
        try {
            // Opening the stream truncates any file already at path.
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } catch (IOException e) {
            AppUtils.logError(TAG, "compress bitmap failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Saves the bitmap as a JPEG named name in the pictures folder, and returns its path.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        String path = StoragePaths.resolve(name);
        compressBitmapToFile(bitmap, path);
        // Returns the path even when the write failed, because compressBitmapToFile only logs
        // errors.
        return path;
    }
}
