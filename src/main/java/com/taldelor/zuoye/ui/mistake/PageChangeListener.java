/*
 * Keeps the activity title's position counter in step with the pager: each selected page index is
 * passed to updateTitle, and scroll callbacks do nothing.
 */
package com.taldelor.zuoye.ui.mistake;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final MistakeActivity act;

    PageChangeListener(MistakeActivity mistakeActivity) {
        act = mistakeActivity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        act.updateTitle(arg0);
    }

}
