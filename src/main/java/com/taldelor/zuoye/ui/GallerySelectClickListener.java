/*
 * Toggles whether the picture on the preview pager's current page is held in TempFileManager,
 * keyed by its path. It then updates the clicked mark and the activity's selected count.
 */
package com.taldelor.zuoye.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.PictureItem;
import com.taldelor.zuoye.biz.TempFileManager;
import com.taldelor.zuoye.util.ToastUtil;

import java.util.UUID;

class GallerySelectClickListener implements View.OnClickListener {

    final GalleryImagePreviewActivity activity;

    GallerySelectClickListener(GalleryImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        toggleSelection(v, activity.viewPager.getCurrentItem());
    }

    private void toggleSelection(View v, int i) {
        boolean selected;
        // A picture that is already held is removed, and its mark is cleared.
        if (TempFileManager.getInstance().containsItem(activity.imagePaths.get(i))) {
            TempFileManager.getInstance().removeItem(activity.imagePaths.get(i), false);
            selected = false;
        } else {

            int maxSelectable = 9;
            // This counts everything held, not just this preview: with 9 held, a tenth is refused
            // with a toast and the mark stays unchanged.
            if (TempFileManager.getInstance().size() == maxSelectable) {
                ToastUtil.showLong(String.format(activity.getResources().getString(R.string.max_image_selected), maxSelectable));
                return;
            }

            TempFileManager.getInstance().addItem(createImageInfo(activity.imagePaths.get(i)));
            selected = true;
        }

        ((ImageView) v).setSelected(selected);

        activity.updateSelectedCount();
    }

    /**
     * Reads only the image header for width and height, which are -1 if decoding fails, and gives
     * the item a random UUID id.
     */
    private PictureItem createImageInfo(String path) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bitmapOptions);

        String imageId = UUID.randomUUID().toString();
        return new PictureItem(path, imageId, bitmapOptions.outWidth, bitmapOptions.outHeight, false);
    }
}
