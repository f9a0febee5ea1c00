/*
 * Uploads pending pictures one after another on the IntentService worker thread. Each record is
 * compressed first if needed, uploaded to storage, reported to the server with a silent callback,
 * and written back to the database with its changed fields.
 */
package com.taldelor.zuoye.biz;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.taldelor.zuoye.api.ApiCallback;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.api.OssManager;
import com.taldelor.zuoye.data.BitmapUtils;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.util.AppUtils;

import java.util.List;

/**
 * 图片上传服务
 */
public class UploadService extends IntentService {
    public UploadService() {
        super("UploadService");
    }

    public static void startUpload(Context context) {
        // Without a network the service is not started at all.
        if (AppUtils.isNetworkAvailable()) {
            context.startService(new Intent(context, UploadService.class));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // 获取待上传列表
        List records = PictureDao.getInstance().getUnuploadedPictures();

        // 非空时才同步
        if (!records.isEmpty()) {
            OssManager.getInstance().syncTime(true);
        }

        // 检查压缩文件
        boolean ok;
        ContentValues record;
        for (Object v : records) {
            record = (ContentValues) v;
            ok = true;
            // A failed compression skips both the upload and the database update, leaving the
            // stored row as it was.
            if (record.getAsInteger("is_compressed") == 0) {
                ok = compressPicture(record);
            }

            // 压缩成功
            if (ok) {
                // updatePicture runs whether or not the storage upload worked, so the compression
                // fields are saved even when it fails.
                uploadPicture(record);

                // 更新至本地数据库
                PictureDao.getInstance().updatePicture(record);
            }
        }
    }

    // 压缩图片并替换 ContentValues 中的字段
    private boolean compressPicture(ContentValues record) {
        String localPath = record.getAsString("local_path");
        // A null bitmap means the file could not be loaded; the record is left untouched and false
        // is returned.
        Bitmap bitmap = BitmapUtils.getInstance().loadBitmap(localPath);
        if (bitmap != null) {
            int height = bitmap.getHeight();
            int width = bitmap.getWidth();
            String fileName = record.getAsString("picture_key");
            // The width and height recorded are those of the loaded bitmap, and the copy is saved
            // under the picture key.
            String compressFile = BitmapUtils.getInstance().saveBitmap(bitmap, fileName);
            record.put("height", height);
            record.put("width", width);
            record.put("local_path", compressFile);
            record.put("is_compressed", true);
        }

        return bitmap != null;
    }

    private void uploadPicture(ContentValues record) {
        String localPath = record.getAsString("local_path");
        // For records compressed in an earlier run, the size comes from the stored row;
        // compressPicture fills it otherwise.
        int height = record.getAsInteger("height");
        int width = record.getAsInteger("width");
        String fileName = record.getAsString("picture_key");

        // uploadFile returns its result directly, so the server is told only after a true result.
        boolean ok = OssManager.getInstance().uploadFile(localPath, fileName);
        if (ok) {
            // 通知服务器
            ApiCallback callback = new UploadedMarkCallback(this, record);
            callback.setSilent(true);
            ApiClient.getInstance().addPicture(fileName, width, height, callback);
        }
    }
}
