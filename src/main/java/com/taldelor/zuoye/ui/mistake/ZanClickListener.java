/*
 * Sends a like for one page: a tap calls submitAction on the pager adapter with rate 1, which
 * updateActionButtons shows as already liked.
 */
package com.taldelor.zuoye.ui.mistake;

import android.view.View;

class ZanClickListener implements View.OnClickListener {

    final MistakePagerAdapter adapter;
    final int position;

    ZanClickListener(MistakePagerAdapter mistakePagerAdapter, int index) {
        adapter = mistakePagerAdapter;
        position = index;
    }

    @Override
    public void onClick(View v) {
        adapter.submitAction(position, 1);

    }
}
