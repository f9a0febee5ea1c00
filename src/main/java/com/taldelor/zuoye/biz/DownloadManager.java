/*
 * Single shared download queue that merges requests for the same storage key. A request whose
 * local file already exists completes at once; otherwise the first caller for a key starts the
 * download and later callers join that key's callback set until the handler or the failure
 * callback removes it.
 */
package com.taldelor.zuoye.biz;

import android.os.Handler;

import com.taldelor.zuoye.api.OssManager;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载管理器
 */
public class DownloadManager {
    static final String TAG = DownloadManager.class.toString();
    private static DownloadManager instance = new DownloadManager();
    Handler handler;
    /**
     * Maps each file key to the set of callbacks waiting on it; a download starts only when a
     * request finds its key's set empty.
     */
    Map pending = new ConcurrentHashMap();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return instance;
    }

    /**
     * Must run before any download finishes, on a thread with a Looper, because the handler binds
     * to the calling thread's looper.
     */
    public void initHandler() {
        this.handler = new DownloadHandler(this);
    }

    public void requestFile(String fileKey, String localPath, DownloadCallback callback) {
        File file = new File(localPath);
        if (file.isFile()) {
            callback.onComplete();
            return;
        }

        assert (fileKey != null);
        if (pending.get(fileKey) == null) {
            HashSet set = new HashSet();
            pending.put(fileKey, set);
        }

        Set queue = (Set) pending.get(fileKey);
        // Example: two requests for one missing file before it arrives: the first starts the
        // download, both land in the key's set, and both get onComplete from DownloadHandler.
        if (queue.size() == 0) {
            downloadFile(fileKey, localPath, callback);
            queue.add(callback);
        } else {
            queue.add(callback);
        }
    }

    private void downloadFile(String fileKey, String localPath, DownloadCallback callback) {
        File file = new File(localPath);
        if (file.exists()) {
            callback.onComplete();
            return;
        }

        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        OssManager.getInstance().downloadFile(fileKey, localPath, new DownloadFileCallback(this));
    }

    public void removeCallback(DownloadCallback callback) {
        for (Set values : (Collection<Set>) pending.values()) {
            if (values.contains(callback)) {
                values.remove(callback);
                break;
            }
        }
    }
}
