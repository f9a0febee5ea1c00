/*
 * Holds a gallery row's thumbnail and selection mark views, found once when the row is created and
 * kept in the row's tag by GalleryAdapter.
 */
package com.taldelor.zuoye.ui;

import android.view.View;
import android.widget.ImageView;

import com.taldelor.zuoye.R;

public class GalleryViewHolder {

    final GalleryAdapter adapter;
    ImageView thumbnail;
    ImageView selectedMark;

    public GalleryViewHolder(GalleryAdapter adapter, View view) {
        this.adapter = adapter;
        thumbnail = (ImageView) view.findViewById(R.id.imgQueue);
        selectedMark = (ImageView) view.findViewById(R.id.imgQueueMultiSelected);
    }
}
