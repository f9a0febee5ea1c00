package com.taldelor.zuoye.ui.dashboard;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.taldelor.zuoye.biz.StudyRecord;

import java.util.List;

/**
 * Holds the caller's list itself, so later changes to it show up in getCount() and getItem(int).
 */
public class DayPagerAdapter extends FragmentPagerAdapter {

    private List days;

    public DayPagerAdapter(FragmentManager fm, List days) {
        super(fm);
        this.days = days;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Fragment getItem(int i) {
        return DayFragment.newInstance((StudyRecord)days.get(i));
    }

    /**
     * The counts are written on every call, after super.instantiateItem, so a reused fragment also gets the
     * record's current numbers. totalCount comes from getPictureCount(), the same value MistakeFragment
     * treats as the number of homework items.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StudyRecord dayInfo = (StudyRecord) days.get(position);
        DayFragment dayFragment = (DayFragment) super.instantiateItem(container, position);
        dayFragment.dayName = dayInfo.getDate();
        dayFragment.mistakeCount = dayInfo.getMistakeCount();
        dayFragment.totalCount = dayInfo.getPictureCount();
        dayFragment.reviewedCount = dayInfo.getReviewedCount();
        dayFragment.invalidCount = dayInfo.getInvalidCount();
        return dayFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are always recreated.
        return POSITION_NONE;
    }
}
