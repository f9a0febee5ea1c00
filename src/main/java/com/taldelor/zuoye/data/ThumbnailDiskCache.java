/*
 * A disk cache with no size limit for the image loader. Every file lookup goes through getFile,
 * which adds a prefix to the uri while the thumbnail flag is on.
 */
package com.taldelor.zuoye.data;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/**
 * The image loader's disk cache. While thumbnails are enabled, files go under a separate
 * thumbnail key, so a full-size image and a grid thumbnail of the same uri never replace each
 * other.
 */
public class ThumbnailDiskCache extends UnlimitedDiskCache {
    private static final String THUMBNAIL_PREFIX = "thumbnail:";
    /**
     * Volatile, so a change made on one thread is seen by the image loader's worker threads.
     */
    private volatile boolean thumbnailEnabled = false;

    public ThumbnailDiskCache(File cacheDir) {
        super(cacheDir);
    }

    public void setThumbnailEnabled(boolean enabled) {
        this.thumbnailEnabled = enabled;
    }

    /**
     * get, save and remove all find their file here.
     */
    @Override
    protected File getFile(String imageUri) {
        // For example, "a.jpg" is stored as "thumbnail:a.jpg" while the flag is on. A file saved
        // in one state is not found in the other.
        return super.getFile(thumbnailEnabled ? THUMBNAIL_PREFIX + imageUri : imageUri);
    }
}
