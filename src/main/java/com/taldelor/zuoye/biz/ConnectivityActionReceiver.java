/*
 * Starts the background picture upload when a listened broadcast arrives and pictures still wait
 * for upload. A boot broadcast also reschedules the reminder, then falls through into the same
 * connectivity check used for unlock and network-change broadcasts.
 */
package com.taldelor.zuoye.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.util.AppUtils;

/**
 * 监听网络状态改变，当有网络时启动上传
 */
public class ConnectivityActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case Intent.ACTION_BOOT_COMPLETED:
                AppUtils.scheduleReminder();

            case Intent.ACTION_USER_PRESENT:
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // EXTRA_NO_CONNECTIVITY defaults to false, so broadcasts without it, such as boot
                // and unlock, always go on to uploadIfPending.
                if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                        false)) {
                    uploadIfPending(context);
                }
                break;
        }
    }

    private void uploadIfPending(Context context) {
        // 若有待上传的图片，则启动后台上传
        if (!PictureDao.getInstance().getUnuploadedPictures().isEmpty()) {
            UploadService.startUpload(context);
        }
    }
}
