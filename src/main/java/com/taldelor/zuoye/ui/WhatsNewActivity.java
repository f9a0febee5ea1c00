/*
 * First-run pages shown in a ViewPager with one dot per page. The enabled dot marks the current
 * page. initPages must run before initDots, because the dot array is sized from pages. Page
 * changes come back through onPageSelected.
 */
package com.taldelor.zuoye.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldelor.zuoye.R;

import java.util.ArrayList;
import java.util.List;

public class WhatsNewActivity extends Activity implements ViewPager.OnPageChangeListener {
    private List pages;
    private ImageView[] dots;
    /**
     * Index of the page whose dot is currently enabled.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_new);
        initPages();
        initDots();
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        updateDots(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private void initPages() {
        // The three layouts are inflated without a parent and given to HomePagerAdapter in this
        // order.
        LayoutInflater inflater = LayoutInflater.from(this);
        pages = new ArrayList();
        pages.add(inflater.inflate(R.layout.fragment_whatsnew_one, null));
        pages.add(inflater.inflate(R.layout.fragment_whatsnew_two, null));
        pages.add(inflater.inflate(R.layout.fragment_whatsnew_three, null));
        HomePagerAdapter pagesAdapter = new HomePagerAdapter(pages, this);
        ViewPager mainPages = (ViewPager) findViewById(R.id.viewpager);
        mainPages.setAdapter(pagesAdapter);
        mainPages.setOnPageChangeListener(this);
    }

    private void initDots() {
        LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.dots);
        LayoutInflater inflater = LayoutInflater.from(this);
        // One dot per page, all disabled at first, and then the first is enabled to match page 0.
        dots = new ImageView[pages.size()];

        for (int i = 0; i < pages.size(); i++) {
            dots[i] = (ImageView) inflater.inflate(R.layout.view_whatsnew_dot, null);
            dotsLayout.addView(dots[i]);
            dots[i].setEnabled(false);
        }

        currentPage = 0;
        dots[currentPage].setEnabled(true);
    }

    /**
     * Moves the enabled state from the old page's dot to the new one. For example, going from 0 to
     * 2 enables dots[2], disables dots[0] and sets currentPage to 2. An out-of-range or unchanged
     * position does nothing.
     */
    private void updateDots(int position) {
        if (position >= 0 && position <= pages.size()-1 && currentPage != position) {
            dots[position].setEnabled(true);
            dots[currentPage].setEnabled(false);
            currentPage = position;
        }

    }
}
