/*
 * Backs the custom gallery grid, where each row shows a local image's thumbnail and a selection
 * mark. Toggling a mark updates the row's selected flag and the shared TempFileManager together,
 * then asks CustomGalleryActivity to refresh its complete button. The selection cap is computed
 * once, in the constructor, from TempFileManager's count.
 */
package com.taldelor.zuoye.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.PictureItem;
import com.taldelor.zuoye.biz.TempFileManager;
import com.taldelor.zuoye.data.ThumbnailDiskCache;
import com.taldelor.zuoye.data.ThumbnailMemoryCache;
import com.taldelor.zuoye.util.AppUtils;
import com.taldelor.zuoye.util.ToastUtil;

import java.util.ArrayList;
import java.util.UUID;

public class GalleryAdapter extends BaseAdapter {

    private final String logTag = GalleryAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private ArrayList<GalleryImageItem> items = new ArrayList<>();

    private DisplayImageOptions displayOptions;

    private final int maxSelectable;

    public GalleryAdapter(Context context, final ImageLoader imageLoader, ArrayList imageItems) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.imageLoader = imageLoader;
        displayOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .displayer(new FadeInBitmapDisplayer(500))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.no_media)
                .build();
        setItems(imageItems);
        // Pictures held in TempFileManager that are not marked in this list count against 9. For
        // example, 5 held and 2 rows marked give 9 - (5 - 2) = 6.
        maxSelectable = 9 - (TempFileManager.getInstance().size() - getSelectedItems().size());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getImageItem(position);
    }

    public GalleryImageItem getImageItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever setItems replaces the rows.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        GalleryViewHolder holder;
        // Recycled rows reuse the holder kept in the view's tag, so each row looks up its child
        // views only once.
        if (view == null) {
            view = inflater.inflate(R.layout.gallery_item, null);
            holder = new GalleryViewHolder(this, view);
            holder.selectedMark.setVisibility(View.VISIBLE);
            view.setTag(holder);
        } else {
            holder = (GalleryViewHolder) view.getTag();
        }
        // The casts need the loader to be built with the thumbnail caches. Any failure is only
        // logged, so a recycled row may keep stale content.
        try {
            ((ThumbnailDiskCache) imageLoader.getDiskCache()).setThumbnailEnabled(true);
            ((ThumbnailMemoryCache) imageLoader.getMemoryCache()).setThumbnailEnabled(true);
            imageLoader.displayImage("file://" + items.get(position).path, holder.thumbnail, displayOptions);
            holder.selectedMark.setSelected(items.get(position).selected);
            // A fresh listener on each bind captures the current position, since recycled rows
            // serve other positions.
            holder.selectedMark.setOnClickListener(new GalleryItemClickListener2(this, position));
        } catch (Exception e) {
            AppUtils.logErrorMessage(logTag, "exception to display thumbnail image.");
        }
        return view;
    }

    /**
     * Returns a new list of the selected rows in row order; it is empty when no row is marked.
     */
    public ArrayList getSelectedItems() {
        ArrayList selectedItems = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                selectedItems.add(items.get(i));
            }
        }

        return selectedItems;
    }

    public ArrayList getAllPaths() {
        ArrayList paths = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            paths.add(items.get(i).path);
        }

        return paths;
    }

    /**
     * On failure, such as a null list, the error is logged and the grid is left empty because
     * clear already ran; observers are notified either way.
     */
    public void setItems(ArrayList items) {
        try {
            this.items.clear();
            this.items.addAll(items);
        } catch (Exception e) {
            AppUtils.logErrorMessage(logTag, "Failed to add customized gallery.");
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Unselecting removes the path from TempFileManager. Selecting is refused with a toast once
     * the marked count equals the cap; otherwise a new PictureItem is added.
     */
    public void onItemSelectionToggled(View v, int position) {

        if (items.get(position).selected) {
            // When this item already was selected, then user probably wanted to unselect
            // that.
            items.get(position).selected = false;
            TempFileManager.getInstance().removeItem(items.get(position).path, false);
        } else {

            // For example, with a cap of 6 and 6 rows marked, only the toast appears and nothing
            // changes.
            if (getSelectedItems().size() == maxSelectable) {
                ToastUtil.showLong(String.format(context.getResources().getString(R.string.max_image_selected), maxSelectable));
                return;
            }

            items.get(position).selected = true;
            TempFileManager.getInstance().addItem(createImageItem(items.get(position).path));
        }

        ((CustomGalleryActivity) context).updateCompleteButton();
        ((ImageView) v).setSelected(items.get(position).selected);
    }

    /**
     * inJustDecodeBounds reads only the header, so width and height are filled without loading
     * pixels; on a decode error both are -1. Each item gets a random UUID id.
     */
    private PictureItem createImageItem(String path) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bitmapOptions);

        String imageId = UUID.randomUUID().toString();
        return new PictureItem(path, imageId, bitmapOptions.outWidth, bitmapOptions.outHeight, false);
    }
}
