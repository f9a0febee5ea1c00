/*
 * Leaves the gallery for HomeworkListActivity after recording an analytics event named
 * "ADD_PICTURE_IN_GALLERY".
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class GalleryAddPictureClickListener implements View.OnClickListener {
    final CustomGalleryActivity activity;

    GalleryAddPictureClickListener(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "ADD_PICTURE_IN_GALLERY");
        Intent intent = new Intent(activity, HomeworkListActivity.class);
        activity.startActivity(intent);
        // Finishing means going back from the homework list does not return to this gallery.
        activity.finish();
    }
}
