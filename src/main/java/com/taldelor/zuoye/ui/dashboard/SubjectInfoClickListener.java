/*
 * Records the CLICK_SUBJECT_INFO analytics event when a subject row without mistakes is tapped. No
 * screen opens.
 */
package com.taldelor.zuoye.ui.dashboard;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class SubjectInfoClickListener implements View.OnClickListener {
    final MistakeFragment fragment;

    SubjectInfoClickListener(MistakeFragment mistakeFragment) {
       fragment = mistakeFragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.getActivity(), "CLICK_SUBJECT_INFO");
    }
}
