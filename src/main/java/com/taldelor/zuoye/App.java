/*
 * Holds the process-wide state of the app: a static reference to the running Application, a static
 * Session, the camera flash mode and a flag that decides whether the dashboard syncs. onCreate
 * stores the instance before anything else, then sets up the image loader's memory and disk caches
 * and the download handler. Activities read and change this state through the getters. New-message
 * checks go through the handler that the Session holds.
 */
package com.taldelor.zuoye;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.taldelor.zuoye.biz.DownloadManager;
import com.taldelor.zuoye.data.ThumbnailDiskCache;
import com.taldelor.zuoye.data.ThumbnailMemoryCache;
import com.taldelor.zuoye.util.StoragePaths;

import java.io.File;

public class App extends Application {
    /**
     * Null until onCreate runs, so getInstance and getContext return null before then.
     */
    private static App instance;
    /**
     * Created when the class loads, so it exists before onCreate and outlives every activity.
     */
    private static Session session = new Session();
    /**
     * Kept only in memory, so each new process starts with the flash off; FlashClickListener
     * cycles it.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    /**
     * True when the process starts, so the dashboard syncs on its first open.
     */
    private boolean autoUpdateNeeded = true;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Session getSession() {
        return session;
    }

    /**
     * The instance is set first: ApiClient, OssManager and PictureDao read it when their classes
     * load.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The memory cache holds up to 8 * 1024 * 1024 = 8,388,608 bytes; both caches switch to
        // separate thumbnail keys while their thumbnail flag is on.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCache(new ThumbnailMemoryCache(8 * 1024 * 1024))
                .diskCache(new ThumbnailDiskCache(new File(StoragePaths.getCacheDir())))
                .build();
        // Has to run before any screen asks ImageLoader to display an image.
        ImageLoader.getInstance().init(config);

        // Runs on the main thread, so finished downloads are handled there.
        DownloadManager.getInstance().initHandler();
    }

    /**
     * @return 0 if the package info can't be read
     */
    public int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(String flashMode) {
        this.flashMode = flashMode;
    }

    public boolean isAutoUpdateNeeded() {
        return autoUpdateNeeded;
    }

    /**
     * Clears the flag after a sync, so later dashboard opens skip the sync until
     * onHomeworkCompleted sets it again.
     */
    public void markUpdated() {
        autoUpdateNeeded = false;
    }

    public void onHomeworkCompleted() {
        autoUpdateNeeded = true;
    }

    /**
     * Sends message 1 to the handler MainActivity registered, which refreshes the unread count.
     */
    public void checkNewMessages(boolean force) {
        // Reads the field once, so the null check and the send use the same handler even if
        // registerHandler replaces it in between.
        Handler handler = session.handler;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Foreground state of the app, and the handler that new-message checks notify.
     */
    public static class Session {
        /**
         * False until a screen calls setForeground(true).
         */
        private boolean foreground = false;
        private Handler handler;

        public boolean isForeground() {
            return foreground;
        }

        public void setForeground(boolean foreground) {
            this.foreground = foreground;
        }

        /**
         * Holds one handler at a time; a later call replaces the earlier one.
         */
        public void registerHandler(Handler handler) {
            this.handler = handler;
        }

        public void onAppPaused() {
            foreground = false;
        }
    }
}
