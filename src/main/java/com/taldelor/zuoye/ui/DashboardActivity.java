/*
 * Two-day dashboard. A ViewPager and a day tab group both index into dashboardItems, stored oldest
 * first, and a MistakeFragment for the chosen day fills the bottom container. Each onResume
 * rebuilds from PictureDao through reloadDashboard. When App reports that an auto update is
 * needed, it also starts a pull-to-refresh after layout. A refresh asks HistorySync for the latest
 * data through a Handler whose messages arrive at handleMessage. Pager and tab callbacks both
 * funnel into selectPage; reloadDashboard detaches those listeners while it resets them, so its
 * own changes do not loop back.
 */
package com.taldelor.zuoye.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.HistorySync;
import com.taldelor.zuoye.biz.StudyRecord;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.ui.dashboard.DayPagerAdapter;
import com.taldelor.zuoye.ui.dashboard.DayTabGroupView;
import com.taldelor.zuoye.ui.dashboard.MistakeFragment;
import com.taldelor.zuoye.util.AppUtils;
import com.taldelor.zuoye.util.NoticeToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DashboardActivity extends BaseSubActivity implements Handler.Callback, ViewPager.OnPageChangeListener,
        SwipeRefreshLayout.OnRefreshListener, RadioGroup.OnCheckedChangeListener {

    private final String TAG = DashboardActivity.class.getSimpleName();

    SwipeRefreshLayout refreshLayout;
    private ViewPager viewPager;
    private DayTabGroupView dayTabGroup;
    /**
     * Holds StudyRecord objects; index 0 is the older day and the last index is today, as
     * chooseInitialTab expects.
     */
    private List dashboardItems;
    private DayPagerAdapter pagerAdapter;

    private final String mistakeFragmentTag ="MISTAKE_FRAGMENT_TAG";
    /**
     * Limits both the days asked from PictureDao and the days kept for tabs.
     */
    private final int tabCount = 2;
    private int currentIndex = 0;
    /**
     * Maps a page index (autoboxed Integer) to its MistakeFragment; reloadDashboard clears it when
     * the data changes.
     */
    private HashMap fragmentCache = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);

        dashboardItems = new ArrayList<StudyRecord>();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.dashboard_swipeRefreshLayout);
        dayTabGroup = (DayTabGroupView) findViewById(R.id.tab_day_group);
        viewPager = (ViewPager) findViewById(R.id.dashboard_upper_viewPager);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.blue_default,
                R.color.green_default,
                R.color.blue_default);

        pagerAdapter = new DayPagerAdapter(getSupportFragmentManager(), dashboardItems);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (App.getInstance().isAutoUpdateNeeded()) {
            // The refresh spinner is started only after layout, and the listener removes itself so
            // it fires once per resume.
            refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    refreshLayout.setRefreshing(true);
                    DashboardActivity.this.onRefresh();
                }
            });
        }

        // Runs on every resume, but only rebuilds the views when refreshDashboardData reports a
        // change.
        reloadDashboard();
    }

    /**
     * Fetches up to tabCount day groups, newest first, and makes sure today leads the list. It
     * compares them with the current items and, on any difference, copies the first tabCount in
     * reverse order. Example: the DAO returns [yesterday, day before], so today with count 0 is
     * prepended, giving 3 items. 3 differs from 2, so the dashboard becomes [yesterday, today].
     */
    private boolean refreshDashboardData() {
        boolean updated = false;

        String todayString = AppUtils.dateOfOffset(0);
        List updatedItems = PictureDao.getInstance().getDayGroups(todayString, tabCount);

        if (updatedItems.size() == 0 || !((StudyRecord)updatedItems.get(0)).getDate().equals(todayString)) {
            updatedItems.add(0, new StudyRecord(todayString, 0));
        }

        int numberOfItemInDashBoard = dashboardItems.size();
        int numberOfItemsPulledFromDB = updatedItems.size();

        if (numberOfItemInDashBoard != numberOfItemsPulledFromDB) {
            updated = true;
        } else {
            // dashboardItems is stored reversed, so item i is compared with DB entry n-1-i; with n
            // = 2, dashboard[0] pairs with updated[1].
            for (int i = 0; i < dashboardItems.size(); ++i) {
                StudyRecord old = (StudyRecord)dashboardItems.get(i);
                StudyRecord fromDB = (StudyRecord)updatedItems.get(numberOfItemInDashBoard - i - 1);
                if (!old.getDate().equals(fromDB.getDate())
                        || old.getPictureCount() != fromDB.getPictureCount()
                        || old.getReviewedCount() != fromDB.getReviewedCount()
                        || old.getMistakeCount() != fromDB.getMistakeCount()
                        || old.getInvalidCount() != fromDB.getInvalidCount()) {
                    updated = true;
                    break;
                }
            }
        }
        if (updated) {
            dashboardItems.clear();
            // Inserting at index 0 reverses the newest-first DB order, so today ends up last.
            for(int i = 0; i < tabCount && i < updatedItems.size(); ++i) {
                dashboardItems.add(0, updatedItems.get(i));
            }
        }
        return updated;
    }

    private void selectPage(int index) {
        currentIndex = index;
        // The guards skip setting the pager or tab to the index it already shows, which would fire
        // their callbacks again.
        if (viewPager.getCurrentItem() != currentIndex) {
            viewPager.setCurrentItem(currentIndex, true);
        }
        if (dayTabGroup.getCheckedIndex() != currentIndex) {
            dayTabGroup.checkTab(currentIndex);
        }
        showCurrentFragment();
    }

    private void showCurrentFragment() {
        // Each day's fragment is created lazily from its StudyRecord, then swapped into the bottom
        // container under one tag.
        if (fragmentCache.get(currentIndex) == null) {
            MistakeFragment fragment = MistakeFragment.newInstance((StudyRecord) dashboardItems.get(currentIndex));
            fragmentCache.put(currentIndex, fragment);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_bottom_container,
                (android.support.v4.app.Fragment) fragmentCache.get(currentIndex), mistakeFragmentTag).commit();
    }

    private void reloadDashboard() {
        if (this.refreshDashboardData()) {
            chooseInitialTab(dashboardItems);
            // Listeners are detached before checkTab and setCurrentItem, and reattached
            // afterwards, so the reset does not call selectPage.
            dayTabGroup.setOnCheckedChangeListener(null);
            viewPager.setOnPageChangeListener(null);

            // Cached fragments hold the old records, so they are dropped and rebuilt from the new
            // data.
            fragmentCache.clear();

            dayTabGroup.setDays(dashboardItems);
            pagerAdapter.notifyDataSetChanged();

            dayTabGroup.checkTab(currentIndex);
            viewPager.setCurrentItem(currentIndex);
            showCurrentFragment();

            dayTabGroup.setOnCheckedChangeListener(this);
            viewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * With two days, start on index 1 (today) when its getPictureCount() is above 0; otherwise start on
     * index 0.
     */
    private void chooseInitialTab(List items) {
        if (items.size() > 1 && ((StudyRecord) items.get(1)).getPictureCount() > 0) {
            currentIndex = 1;
        } else {
            currentIndex = 0;
        }
    }

    @Override
    public void onRefresh() {
        // The analytics event is logged only when App reports no pending auto update.
        if (!App.getInstance().isAutoUpdateNeeded()) {
            MobclickAgent.onEvent(this, "UPDATE_FROM_DASHBOARD");
        }
        // The Handler is created on the thread calling onRefresh, so HistorySync's results come
        // back to handleMessage on that thread's looper.
        HistorySync.getInstance().loadLatest(new Handler(this));
    }

    /**
     * Only codes 0, 2 and 3 are handled; any other what value falls to the default branch and only
     * stops the spinner.
     */
    private static final int STUDY_HISTORY_UPDATE_SUCCESS = 0;
    private static final int STUDY_HISTORY_UPDATE_NO_CONNECTION = 2;
    private static final int STUDY_HISTORY_UPDATE_ERROR = 3;
    @Override
    public boolean handleMessage(Message msg) {
        // isDestroyed exists from API 17. On older versions the check is skipped, and messages are
        // handled even after destruction.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && isDestroyed()) {
            return false;
        }
        switch (msg.what) {
            case STUDY_HISTORY_UPDATE_SUCCESS:
                NoticeToast.show(getResources().getString(R.string.notification_update_homework_success));
                // msg.obj is unboxed as the number of saved records; the dashboard reloads only
                // when at least one was saved, but markUpdated is called on every success.
                int savedCount = (int)msg.obj;
                App.getInstance().markUpdated();
                if (savedCount > 0) {
                    reloadDashboard();
                }
                break;
            case STUDY_HISTORY_UPDATE_NO_CONNECTION:
                NoticeToast.show(getResources().getString(R.string.notification_no_connection));
                break;
            case STUDY_HISTORY_UPDATE_ERROR:
                // Any exception from creating or showing ReloginDialog is ignored.
                try {
                    (new ReloginDialog(this)).show();
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }

        // The spinner is stopped after every message, whatever its code.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // Returning false lets the Handler run its own handleMessage too.
        return false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index changes made by selectPage or reloadDashboard itself are ignored here.
        if (position != currentIndex) {
            selectPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (refreshLayout != null) {
            // Pull-to-refresh is disabled while the pager is dragging or settling, so horizontal
            // swipes are not taken as pulls.
            refreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Converts the checked radio button's view id to a day index.
        int index = dayTabGroup.getIndexOfViewId(checkedId);
        if (index != currentIndex) {
            selectPage(index);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is passed to the parent activity that hosts this one.
        getParent().onBackPressed();
    }
}
