package com.taldelor.zuoye.biz;

/**
 * Plain holder of one subject's day. The picture, mistake and reviewed counts start at 0, and the
 * teacher's name and photo stay null until set.
 */
public class TransferTask {
    private String teacherName;
    private String teacherPhoto;
    private int pictureCount = 0;
    private int mistakeCount = 0;
    private int reviewedCount = 0;

    public String getTeacherName() {
        return this.teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherPhoto() {
        return this.teacherPhoto;
    }

    public void setTeacherPhoto(String teacherPhoto) {
        this.teacherPhoto = teacherPhoto;
    }

    public int getMistakeCount() {
        return this.mistakeCount;
    }

    public int getReviewedCount() {
        return this.reviewedCount;
    }

    public void setMistakeCount(int mistakeCount) {
        this.mistakeCount = mistakeCount;
    }

    public void setReviewedCount(int reviewedCount) {
        this.reviewedCount = reviewedCount;
    }

    public int getPictureCount() {
        return this.pictureCount;
    }

    public void setPictureCount(int pictureCount) {
        this.pictureCount = pictureCount;
    }
}
