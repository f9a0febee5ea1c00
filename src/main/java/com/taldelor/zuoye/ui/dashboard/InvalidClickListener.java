/*
 * Records an analytics event, then opens the image preview with the invalid image paths for the
 * record's date. fillSummary attaches it only when the invalid count is positive. Unlike
 * HomeworkClickListener, it passes no start position extra.
 */
package com.taldelor.zuoye.ui.dashboard;

import android.content.Intent;
import android.view.View;

import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.ui.HomeworkListImagePreviewActivity;
import com.umeng.analytics.MobclickAgent;

class InvalidClickListener implements View.OnClickListener {

    final MistakeFragment fragment;

    InvalidClickListener(MistakeFragment mistakeFragment) {
        fragment = mistakeFragment;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(fragment.getActivity(), "CLICK_VIEW_INVALID_BUTTON");
        Intent i = new Intent(fragment.getActivity(), HomeworkListImagePreviewActivity.class);
        i.putExtra("item_downloadable", true);
        i.putStringArrayListExtra("image_path_array",
                PictureDao.getInstance().getInvalidImagePaths(fragment.dayInfo.getDate()));
        fragment.getActivity().startActivity(i);
    }
}
