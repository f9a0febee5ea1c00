/*
 * Opens the full-screen preview for the tapped gallery picture.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final CustomGalleryActivity activity;

    GalleryItemClickListener(CustomGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity, GalleryImagePreviewActivity.class);
        // The preview gets the tapped position along with every path from the adapter, so the
        // position indexes that same list.
        intent.putExtra("current_item_position", position);
        intent.putStringArrayListExtra("image_path_array", activity.adapter.getAllPaths());
        activity.startActivity(intent);
        // The gallery is finished, so it is not left under the preview.
        activity.finish();
    }
}
