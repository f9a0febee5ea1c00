/*
 * Loads list pages as the user nears the end, and enables pull-to-refresh only when the list is at
 * its very top or empty. Subclasses implement loadNextPage; growth of the item count marks a
 * requested page as arrived.
 */
package com.taldelor.zuoye.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

public abstract class ScrollLoadListener implements AbsListView.OnScrollListener {

    private int threshold = 5; // remaining items before the next page is requested
    private int page = 0; //the current page
    private int startPage = 0; // the start page
    private int previousTotal = 0;
    /**
     * Starts true so that the first batch of items counts as the start page arriving.
     */
    private boolean loading = true;

    private SwipeRefreshLayout refreshLayout;

    public ScrollLoadListener(int threshold, int startPage, SwipeRefreshLayout refreshLayout) {
        this.threshold = threshold;
        this.page = startPage;
        this.startPage = page;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        boolean enabled = false;
        if (view != null && view.getChildCount() > 0) {
            boolean firstItemVisible = view.getFirstVisiblePosition() == 0;
            boolean topOfFirstItemVisible = view.getChildAt(0).getTop() == 0;
            enabled = firstItemVisible && topOfFirstItemVisible;
        } else if ( view != null && view.getChildCount() == 0 ) {
            enabled = true;
        }

        refreshLayout.setEnabled(enabled);

        // A shrinking count, as after a refresh, restarts paging; at 0 it waits for new data.
        if (totalItemCount < previousTotal) {
            this.page = startPage;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
            page++;
        }

        // For example, with threshold 5, 20 items and 8 visible from position 7: 20 - 8 = 12 <= 7
        // + 5, so page + 1 is requested.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + threshold)) {
            loadNextPage(page + 1, totalItemCount);
            loading = true;
        }
    }

    public abstract void loadNextPage(int pageNumber, int totalItemsCount);
}
