/*
 * Owns the OSS service and the single private bucket used for photos, both set up once in the
 * eager singleton. Whenever the SDK needs a request signed it asks TokenProvider, which fetches
 * the signature from the backend, and syncTime sets the service's standard time from the server's
 * clock.
 */
package com.taldelor.zuoye.api;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.GetFileCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.taldelor.zuoye.App;
import com.taldelor.zuoye.util.AppUtils;

import java.io.FileNotFoundException;

/**
 * 该类封装了与OSS服务器的通信
 */
public class OssManager {

    private final String TAG = OssManager.class.getSimpleName();

    OSSService ossService;

    private static OssManager instance = new OssManager();

    private OSSBucket bucket;

    public static OssManager getInstance() {
        return instance;
    }

    /**
     * Runs at class load, so App.getContext() must already be set.
     */
    private OssManager() {
        ossService = OSSServiceProvider.getService();
        ossService.setApplicationContext(App.getContext());
        bucket = ossService.getOssBucket("example-private-bucket");
        bucket.setBucketACL(AccessControlList.PRIVATE);
        bucket.setBucketHostId("oss-cn-qingdao.aliyuncs.com");
        bucket.setBucketTokenGen(new TokenProvider(this));
    }

    /**
     * Uploads on the calling thread with a fixed image/jpeg type; returns false when the local
     * file is missing or OSS reports an error, while other exceptions propagate.
     */
    public boolean uploadFile(String photoPath, String objectName) {
        boolean success = false;
        OSSFile ossFile = ossService.getOssFile(bucket, objectName);
        try {
            ossFile.setUploadFilePath(photoPath, "image/jpeg");
            ossFile.upload();
            success = true;
        } catch (FileNotFoundException e) {
            // It may cause by delete file in local.
            AppUtils.logErrorMessage(TAG, "File not found in local, user may delete it.");
        } catch (OSSException e) {
            AppUtils.logErrorMessage(TAG, e.toString());
        }
        return success;
    }

    /**
     * Returns at once; the SDK reports the outcome to callback.
     */
    public void downloadFile(String objectName, String localFile, GetFileCallback callback) {
        OSSFile ossFile = ossService.getOssFile(bucket, objectName);
        ossFile.downloadToInBackground(localFile, callback);
    }

    public String getPhotoUrl(String photoKey) {
        return "http://photos.homework.example/" + photoKey + "@!profile-photo-50";
    }

    /**
     * A silent call blocks until the time is set; otherwise it is set later when the asynchronous
     * reply arrives.
     */
    public void syncTime(boolean silent) {
        TimeCallback callback = new TimeCallback(this);
        callback.setSilent(silent);
        ApiClient.getInstance().getTimeInSec(callback);

    }
}
