/*
 * An LRU memory cache with a size limit for the image loader. put, get and remove all pass their
 * key through toKey, which adds a prefix while the thumbnail flag is on. A caller has to keep the
 * same flag state between a put and the matching get.
 */
package com.taldelor.zuoye.data;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;

/**
 * The image loader's memory cache. While thumbnails are enabled, entries go under a separate
 * thumbnail key, so a full-size image and a grid thumbnail of the same uri never replace each
 * other.
 */
public class ThumbnailMemoryCache extends LRULimitedMemoryCache {
    private static final String THUMBNAIL_PREFIX = "thumbnail:";
    /**
     * Volatile, so a change made on one thread is seen by the image loader's worker threads.
     */
    private volatile boolean thumbnailEnabled = false;

    public ThumbnailMemoryCache(int sizeLimit) {
        super(sizeLimit);
    }

    public void setThumbnailEnabled(boolean enabled) {
        this.thumbnailEnabled = enabled;
    }

    private String toKey(String key) {
        // For example, key "a.jpg" becomes "thumbnail:a.jpg" while enabled; a bitmap put in one
        // state is missed by a get made in the other.
        return thumbnailEnabled ? THUMBNAIL_PREFIX + key : key;
    }

    @Override
    public boolean put(String key, Bitmap value) {
        return super.put(toKey(key), value);
    }

    @Override
    public Bitmap get(String key) {
        return super.get(toKey(key));
    }

    @Override
    public Bitmap remove(String key) {
        return super.remove(toKey(key));
    }
}
