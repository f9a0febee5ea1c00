package com.taldelor.zuoye.biz;

import android.content.Context;

import com.taldelor.zuoye.homework.model.Subject;
import com.taldelor.zuoye.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-day record holding one TransferTask per subject. Scores, counts and progress for a subject
 * accumulate in that subject's task.
 */
public class StudyRecord {
    @SuppressWarnings("unused") private final String TAG = StudyRecord.class.getSimpleName();

    private String date;
    private int index;
    private Map subjects;
    private int finishedCount = 0;

    public StudyRecord(String date, int index) {
        this.date = date;
        this.index = index;

        TransferTask tl = new TransferTask();
        TransferTask tm = new TransferTask();
        TransferTask te = new TransferTask();
        TransferTask tn = new TransferTask();
        // Every subject, including NOOP, gets an entry here. The getters below cast map lookups
        // without null checks, so no entry may be removed.
        subjects = new HashMap();
        subjects.put(Subject.LANGUAGE, tl);
        subjects.put(Subject.MATHS, tm);
        subjects.put(Subject.ENGLISH, te);
        subjects.put(Subject.NOOP, tn);
    }

    public String getDate() {
        return date;
    }

    public String formatDate(Context context) {
        return AppUtils.formatRelativeDate(context, AppUtils.parseMillis(date, "yyyy-MM-dd"));
    }

    /**
     * Progress adds up across calls, while path and url are replaced by the latest call. A name
     * that maps to no entry is ignored.
     */
    public void addResult(String name, int progress, String path, String pic) {
        TransferTask t = (TransferTask) subjects.get(Subject.fromLabel(name));
        if (t != null) {
            t.setProgress(t.getProgress() + progress);
            t.setPath(path);
            t.setUrl(pic);
        }
    }

    /**
     * Scores accumulate in the task's retries field.
     */
    public void addScore(String name, int score) {
        TransferTask t = (TransferTask) subjects.get(Subject.fromLabel(name));
        if (t != null)
        {
            t.setRetries(t.getRetries() + score);
        }
    }

    /**
     * Counts accumulate in the task's priority field, which the per-subject score getters read
     * back.
     */
    public void addCount(String name, int count) {
        TransferTask t = (TransferTask) subjects.get(Subject.fromLabel(name));
        if (t != null)
        {
            t.setPriority(t.getPriority() + count);
        }
    }

    public int getCount() {
        return finishedCount;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Sums the three subjects' priority values and leaves NOOP out.
     */
    public int getTotal() {
        return getEnglishScore()+getLanguageScore()+getMathsScore();
    }

    /**
     * Unlike getTotal, this sums progress and includes NOOP.
     */
    public int getTotalScore() {
        int l = ((TransferTask) subjects.get(Subject.LANGUAGE)).getProgress();
        int m = ((TransferTask) subjects.get(Subject.MATHS)).getProgress();
        int e = ((TransferTask) subjects.get(Subject.ENGLISH)).getProgress();
        int n = ((TransferTask) subjects.get(Subject.NOOP)).getProgress();
        return l + m + e + n;
    }

    public int getLanguageScore() {
        return ((TransferTask) subjects.get(Subject.LANGUAGE)).getPriority();
    }

    public int getEnglishScore() {
        return ((TransferTask) subjects.get(Subject.ENGLISH)).getPriority();
    }

    public int getMathsScore() {
        return ((TransferTask) subjects.get(Subject.MATHS)).getPriority();
    }

    /**
     * Returns the live map, so changes made through it change this record.
     */
    public Map getSubjects() {
        return subjects;
    }

    public void increment() {
        finishedCount++;
    }
}
