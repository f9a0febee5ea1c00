/*
 * Add-picture button in the gallery preview: logs an analytics event, opens HomeworkListActivity
 * and finishes the preview so back does not return to it.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class GalleryAddClickListener implements View.OnClickListener {

    final GalleryImagePreviewActivity activity;

    GalleryAddClickListener(GalleryImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "ADD_PICTURE_IN_GALLERY_PREVIEW");

        Intent intent = new Intent(activity, HomeworkListActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
