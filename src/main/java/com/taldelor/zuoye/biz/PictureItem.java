/*
 * Immutable record of one picture waiting to be submitted: its file path, key, pixel size and
 * whether it is a kept camera shot.
 */
package com.taldelor.zuoye.biz;

/**
 * 待提交的图片
 *
 * A temporary item is a kept camera shot: compressed already, and the app's own file to delete.
 * A gallery pick is neither.
 */
public class PictureItem {
    private final String path;
    private final String pictureKey;
    private final int width;
    private final int height;
    /**
     * Backs both isTemporary and isCompressed, so those two always return the same value.
     */
    private final boolean temporary;

    public PictureItem(String path, String pictureKey, int width, int height, boolean temporary) {
        this.path = path;
        this.pictureKey = pictureKey;
        this.width = width;
        this.height = height;
        this.temporary = temporary;
    }

    public String getPath() {
        return path;
    }

    /**
     * Returns the same path as getPath.
     */
    public String getLocalPath() {
        return path;
    }

    public String getPictureKey() {
        return pictureKey;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public boolean isCompressed() {
        return temporary;
    }
}
