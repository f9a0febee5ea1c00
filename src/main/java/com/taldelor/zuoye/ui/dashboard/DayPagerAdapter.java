package com.taldelor.zuoye.ui.dashboard;

import android.support.v4.a.ad;
import android.support.v4.a.m;
import android.support.v4.a.u;
import android.view.ViewGroup;

import com.taldelor.zuoye.biz.StudyRecord;

import java.util.List;

/**
 * Holds the caller's list itself, so later changes to it show up in b() and a(int).
 */
public class DayPagerAdapter extends ad {

    private List days;

    public DayPagerAdapter(u fm, List days) {
        super(fm);
        this.days = days;
    }

    @Override
    public int b() {
        return days.size();
    }

    @Override
    public m a(int i) {
        return DayFragment.newInstance((StudyRecord)days.get(i));
    }

    /**
     * The counts are written on every call, after super.a, so a reused fragment also gets the
     * record's current numbers. totalCount comes from getIndex(), the same value MistakeFragment
     * treats as the number of homework items.
     */
    @Override
    public Object a(ViewGroup container, int position) {
        StudyRecord dayInfo = (StudyRecord) days.get(position);
        DayFragment dayFragment = (DayFragment) super.a(container, position);
        dayFragment.dayName = dayInfo.getDate();
        dayFragment.mistakeCount = dayInfo.getTotal();
        dayFragment.totalCount = dayInfo.getIndex();
        dayFragment.reviewedCount = dayInfo.getTotalScore();
        dayFragment.invalidCount = dayInfo.getCount();
        return dayFragment;
    }

    @Override
    public int a(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }
}
