/*
 * Records the CLICK_HOMEWORK_CIRCLE analytics event, then opens the image preview at its first
 * item with the local paths of pictures created on the fragment's day. The paths are queried on
 * each click. DayFragment attaches this listener only when totalCount is positive.
 */
package com.taldelor.zuoye.ui.dashboard;

import android.content.Intent;
import android.view.View;

import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.ui.HomeworkListImagePreviewActivity;
import com.umeng.analytics.MobclickAgent;

class HomeworkClickListener implements View.OnClickListener {
    final DayFragment fragment;

    HomeworkClickListener(DayFragment dayFragment) {
        fragment = dayFragment;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(fragment.getActivity(), "CLICK_HOMEWORK_CIRCLE");
        Intent intent = new Intent(fragment.getActivity(), HomeworkListImagePreviewActivity.class);
        intent.putExtra("item_downloadable", true);
        intent.putExtra("current_item_position", 0);
        intent.putStringArrayListExtra("image_path_array",
                PictureDao.getInstance().getLocalPathsByCreateDay(fragment.dayName));
        fragment.getActivity().startActivity(intent);
    }
}
