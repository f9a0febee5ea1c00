/*
 * Builds folders at a fixed root on external storage: a pictures folder for each user, keyed by
 * the stored userId, and a shared cache folder. Each getter creates its folder on demand through
 * ensureDir before returning the path. resolve appends a relative path to the current user's
 * pictures folder.
 */
package com.taldelor.zuoye.util;

import android.os.Environment;

import com.taldelor.zuoye.data.PreferenceStore;

import java.io.File;

public class StoragePaths {
    private static final String ROOT_FOLDER =
            File.separator + "siluo" + File.separator + "xiongba";

    public static String resolve(String relativePath) {
        return getPicturesDir() + File.separator + relativePath;
    }

    public static String getPicturesDir() {
        String userId = PreferenceStore.getInstance().getString("userId");
        return ensureDir(userId + File.separator + "pictures");
    }

    public static String getCacheDir() {
        return ensureDir("cache");
    }

    private static String ensureDir(String subPath) {
        String dataFolder = ROOT_FOLDER + File.separator + subPath;
        File file = new File(Environment.getExternalStorageDirectory(), dataFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }
}
