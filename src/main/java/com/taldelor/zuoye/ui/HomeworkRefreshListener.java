/*
 * Connects MyHomeworkActivity to ScrollLoadListener paging. When the base class asks for the next
 * page, the page and index it passes are ignored and the activity's loadMore is called.
 */
package com.taldelor.zuoye.ui;

import android.support.v4.widget.SwipeRefreshLayout;

class HomeworkRefreshListener extends ScrollLoadListener {

    final MyHomeworkActivity activity;

    HomeworkRefreshListener(MyHomeworkActivity activity, int threshold, int startPage, SwipeRefreshLayout refreshLayout) {
        super(threshold, startPage, refreshLayout);
        this.activity = activity;
    }

    @Override
    public void loadNextPage(int currentPage, int currentIndex) {
        activity.loadMore();
    }
}
