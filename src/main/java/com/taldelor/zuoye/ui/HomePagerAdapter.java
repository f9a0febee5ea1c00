/*
 * Feeds a fixed list of page views to a ViewPager. Each page object is the view itself, so
 * instantiateItem adds and returns it, destroyItem removes it, and isViewFromObject compares by
 * identity. The last page's start button goes through StartButtonClickListener, which stores the
 * version code and then calls enterApp.
 */
package com.taldelor.zuoye.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.data.PreferenceStore;

import java.util.List;

public class HomePagerAdapter extends android.support.v4.view.PagerAdapter {
    private List pages;
    Activity activity;


    public HomePagerAdapter(List pages, final Activity activity) {
        this.pages = pages;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) pages.get(position));

        // findViewById searches the whole container, so the last page must hold a start_btn view
        // once it has been added.
        if (position == pages.size() - 1) {
            container.findViewById(R.id.start_btn).setOnClickListener(new StartButtonClickListener(this));
        }

        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    final void enterApp() {

        //如果当前登录，进入主页，否则进入登录页面
        Intent intent = PreferenceStore.getInstance().contains("mobile") ?
                new Intent(activity, MainActivity.class) : new Intent(activity, LoginActivity.class);

        activity.startActivity(intent);
        // Finishing stops Back on the next screen from returning here.
        activity.finish();
    }


}
