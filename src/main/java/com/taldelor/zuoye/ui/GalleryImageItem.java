/*
 * Holds one gallery picture's path and whether the user has selected it; selected starts false.
 */
package com.taldelor.zuoye.ui;

/**
 * 相册图片地址条目
 *
 */
public class GalleryImageItem {

    public String path;// 图片地址

    public boolean selected = false;// 是否被选中

}
