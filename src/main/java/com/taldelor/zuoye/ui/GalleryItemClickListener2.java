/*
 * Forwards a click on a gallery row's selection mark to the adapter, with the position captured
 * when the row was bound.
 */
package com.taldelor.zuoye.ui;

import android.view.View;

class GalleryItemClickListener2 implements View.OnClickListener {

    final GalleryAdapter adapter;
    final int position;

    GalleryItemClickListener2(GalleryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemSelectionToggled(v, position);
    }
}
