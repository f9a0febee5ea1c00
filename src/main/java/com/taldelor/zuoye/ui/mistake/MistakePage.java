/*
 * Holds everything one pager page needs: the rectangle row read from the database, its marks as
 * MistakeDescription objects, and the current rate. Most values are fixed at construction. The
 * image view and loading hint are attached later by MistakePagerAdapter.instantiateItem, and rate
 * changes when the user rates the rectangle. MistakeImageLoader reads the rectangle and rotation
 * to crop the picture, while MistakeDescriptionAdapter reads the key, path and descriptions to
 * load and list the page.
 */
package com.taldelor.zuoye.ui.mistake;

import android.view.View;

import com.taldelor.zuoye.ui.widget.MistakeImageView;

import java.util.List;

public class MistakePage {

    /**
     * Null until instantiateItem sets it. load and ImageLoadListener call methods on it, so the
     * page's view must be created before the picture is loaded.
     */
    private View loadingView;

    public String getPictureKey() {
        return pictureKey;
    }

    public String getCorrectedDate() {
        return correctedDate;
    }

    public void setImageView(MistakeImageView imageView) {
        this.imageView = imageView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public List getDescriptions() {
        return descriptions;
    }

    /**
     * The database id of the rectangle row; it is sent with the rate request's callback.
     */
    private Long rectangleId;
    private String pictureKey;
    private String localPath;
    private View detailView;
    private int rotate;
    private int positionLeft;
    private int positionTop;
    private int width;
    private int height;
    private String teacherName;
    private String teacherPhoto;
    private String correctedDate;
    /**
     * A raw list; the pager adapter fills it only with MistakeDescription objects, and the same
     * list reaches the description adapter and the image view.
     */
    private List descriptions;
    /**
     * Null until instantiateItem sets it; applyCrop draws into it.
     */
    private MistakeImageView imageView;

    /**
     * detailView is the activity's shared detail overlay, not this page's own view. The rectangle is
     * given in the rotated frame. rotate is expected to be 0, 90, 180 or 270; MistakeImageLoader
     * maps the rectangle back to the stored bitmap.
     */
    public MistakePage(Long rectangleId, String pictureKey, String localPath, View detailView, int rotate,
                       int positionLeft, int positionTop, int width, int height, String teacherName,
                       String teacherPhoto, String correctedDate, List descriptions, int rate) {
        this.rectangleId = rectangleId;
        this.pictureKey = pictureKey;
        this.localPath = localPath;
        this.detailView = detailView;
        this.rotate = rotate;
        this.positionLeft = positionLeft;
        this.positionTop = positionTop;
        this.width = width;
        this.height = height;
        this.teacherName = teacherName;
        this.teacherPhoto = teacherPhoto;
        this.correctedDate = correctedDate;
        this.descriptions = descriptions;
        this.rate = rate;
    }

    public String getLocalPath() {
        return localPath;
    }

    public MistakeImageView getImageView() {
        return imageView;
    }

    public View getDetailView() {
        return detailView;
    }

    public Long getRectangleId() {
        return rectangleId;
    }

    /**
     * Read by updateActionButtons: 0 shows both rating buttons, 1 shows the already-liked mark,
     * and any other value shows the matching reason text.
     */
    private int rate;

    public int getRate() {
        return rate;
    }

    /**
     * submitAction sets this before the rate request has answered.
     */
    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getPositionLeft() {
        return positionLeft;
    }

    public int getPositionTop() {
        return positionTop;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotate() {
        return rotate;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherPhoto() {
        return teacherPhoto;
    }
}
