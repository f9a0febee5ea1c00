package com.taldelor.zuoye.biz;

import android.content.Context;

import com.taldelor.zuoye.homework.model.Subject;
import com.taldelor.zuoye.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-day record holding one TransferTask per subject. Picture, mistake and reviewed counts for a
 * subject accumulate in that subject's task.
 */
public class StudyRecord {
    @SuppressWarnings("unused") private final String TAG = StudyRecord.class.getSimpleName();

    private String date;
    private int pictureCount;
    private Map subjects;
    private int invalidCount = 0;

    public StudyRecord(String date, int pictureCount) {
        this.date = date;
        this.pictureCount = pictureCount;

        // Every subject, including NOOP, gets an entry here. The getters below cast map lookups
        // without null checks, so no entry may be removed.
        subjects = new HashMap();
        subjects.put(Subject.LANGUAGE, new TransferTask());
        subjects.put(Subject.MATHS, new TransferTask());
        subjects.put(Subject.ENGLISH, new TransferTask());
        subjects.put(Subject.NOOP, new TransferTask());
    }

    public String getDate() {
        return date;
    }

    public String formatDate(Context context) {
        return AppUtils.formatRelativeDate(context, AppUtils.parseMillis(date, "yyyy-MM-dd"));
    }

    /**
     * The reviewed count adds up across calls, while the teacher's name and photo are replaced by
     * the latest call. A name that maps to no entry is ignored.
     */
    public void addResult(String name, int reviewed, String teacherName, String teacherPhoto) {
        TransferTask t = (TransferTask) subjects.get(Subject.fromLabel(name));
        if (t != null) {
            t.setReviewedCount(t.getReviewedCount() + reviewed);
            t.setTeacherName(teacherName);
            t.setTeacherPhoto(teacherPhoto);
        }
    }

    /**
     * Pictures accumulate in the task's picture count.
     */
    public void addPictures(String name, int count) {
        TransferTask t = (TransferTask) subjects.get(Subject.fromLabel(name));
        if (t != null)
        {
            t.setPictureCount(t.getPictureCount() + count);
        }
    }

    /**
     * Mistakes accumulate in the task's mistake count, which the per-subject mistake getters read
     * back.
     */
    public void addMistakes(String name, int count) {
        TransferTask t = (TransferTask) subjects.get(Subject.fromLabel(name));
        if (t != null)
        {
            t.setMistakeCount(t.getMistakeCount() + count);
        }
    }

    public int getInvalidCount() {
        return invalidCount;
    }

    public int getPictureCount() {
        return pictureCount;
    }

    /**
     * Sums the three subjects' mistake counts and leaves NOOP out.
     */
    public int getMistakeCount() {
        return getEnglishMistakes()+getLanguageMistakes()+getMathsMistakes();
    }

    /**
     * Unlike getMistakeCount, this sums reviewed counts and includes NOOP.
     */
    public int getReviewedCount() {
        int l = ((TransferTask) subjects.get(Subject.LANGUAGE)).getReviewedCount();
        int m = ((TransferTask) subjects.get(Subject.MATHS)).getReviewedCount();
        int e = ((TransferTask) subjects.get(Subject.ENGLISH)).getReviewedCount();
        int n = ((TransferTask) subjects.get(Subject.NOOP)).getReviewedCount();
        return l + m + e + n;
    }

    public int getLanguageMistakes() {
        return ((TransferTask) subjects.get(Subject.LANGUAGE)).getMistakeCount();
    }

    public int getEnglishMistakes() {
        return ((TransferTask) subjects.get(Subject.ENGLISH)).getMistakeCount();
    }

    public int getMathsMistakes() {
        return ((TransferTask) subjects.get(Subject.MATHS)).getMistakeCount();
    }

    /**
     * Returns the live map, so changes made through it change this record.
     */
    public Map getSubjects() {
        return subjects;
    }

    public void incrementInvalid() {
        invalidCount++;
    }
}
