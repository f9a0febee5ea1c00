/*
 * Backs the activity list of XBHuodongActivity. updateHuodongs turns a JSON array into HuodongItem
 * objects through parseHuodong, replaces the whole list and calls notifyDataSetChanged so the
 * ListView asks getView for rows again. Each item is shown as two adjacent rows, an even-position
 * date row and an odd-position content row, so every position method maps a row back to its item
 * by halving. Content rows of unfinished items get a HuodongClickListener that opens the item's
 * page.
 */
package com.taldelor.zuoye.ui.messages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.data.ThumbnailDiskCache;
import com.taldelor.zuoye.data.ThumbnailMemoryCache;
import com.taldelor.zuoye.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class HuodongAdapter extends BaseAdapter {
    static final String TAG = HuodongAdapter.class.getSimpleName();
    Activity activity;
    /**
     * Raw list that holds only HuodongItem objects; getHuodongItem casts on read, so anything else
     * stored here fails there.
     */
    private List items;
    /**
     * Shared by every displayImage call: images are scaled to fill the view exactly, cached in
     * memory and on disk, and decoded as RGB_565, which takes two bytes per pixel instead of four.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public HuodongAdapter(
            XBHuodongActivity activity) {
        this.activity = activity;
        items = new ArrayList();
    }

    // every item takes two rows: a date row and a content row
    @Override public int getCount() {
        return items.size() * 2;
    }

    @Override public int getItemViewType(int position) {
        // Even positions give type 0 (date row) and odd ones type 1 (content row); for example
        // position 5 gives 5 % 2 = 1, a content row.
        return (position % 2);
    }

    @Override public int getViewTypeCount() {
        return 2;
    }

    @Override public Object getItem(int position) {
        return getHuodongItem(position);
    }

    public HuodongItem getHuodongItem(int position) {
        // Integer halving maps both rows of an item to one index: positions 4 and 5 both read
        // items.get(2).
        return (HuodongItem)items.get(position / 2);
    }

    @Override public long getItemId(int position) {
        return position / 2;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        HuodongItem item = getHuodongItem(position);
        // Only a missing view is inflated; a recycled convertView is reused as is, which works
        // because getViewTypeCount makes the ListView hand back only views of the same type.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.message_list_date_item, parent, false);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.huodong_list_item, parent, false);
                    break;
            }
        }

        // Row contents are set on every call, since a recycled view still shows the previous
        // item's text.
        switch (type) {
            case 0:
                TextView message_date = (TextView) convertView.findViewById(R.id.item_message_date_text);
                message_date.setText(item.date);
                break;

            case 1:
                TextView title = (TextView) convertView.findViewById(R.id.item_huodong_title);
                title.setText(item.title);

                ImageView image = (ImageView) convertView.findViewById(R.id.item_huodong_image);
                // The casts need the loader's disk and memory caches to be ThumbnailDiskCache and
                // ThumbnailMemoryCache, or a ClassCastException is thrown; thumbnail mode is
                // turned off on both before each load of the full image.
                ImageLoader imageLoader = ImageLoader.getInstance();
                ((ThumbnailDiskCache)imageLoader.getDiskCache()).setThumbnailEnabled(false);
                ((ThumbnailMemoryCache)imageLoader.getMemoryCache()).setThumbnailEnabled(false);
                imageLoader.displayImage(item.imageUrl, image, displayOptions);
                AppUtils.logDebug(TAG, "image url: " + item.imageUrl);

                TextView description = (TextView) convertView.findViewById(R.id.item_huodong_description);
                description.setText(item.description);

                TextView endNotice = (TextView) convertView.findViewById(R.id.item_huodong_end_notice);
                // Finished items are greyed, show the end notice and are marked unclickable; open
                // items use the darker colour, hide the notice with INVISIBLE so the row keeps its
                // height, and get a new listener bound to this item.
                if (item.finished) {
                    title.setTextColor(activity.getResources().getColor(R.color.gray_default));
                    description.setTextColor(activity.getResources().getColor(R.color.gray_default));
                    endNotice.setVisibility(View.VISIBLE);
                    convertView.setClickable(false);
                } else {
                    title.setTextColor(activity.getResources().getColor(R.color.semitransparent_dark_black_default));
                    description.setTextColor(activity.getResources().getColor(R.color.semitransparent_dark_black_default));
                    endNotice.setVisibility(View.INVISIBLE);
                    convertView.setOnClickListener(new HuodongClickListener(this, item));
                }
                break;
        }
        return convertView;
    }

    public void updateHuodongs(JsonElement info) {
        JsonArray resultList = info.getAsJsonArray();
        // An empty array is treated as an error: the old items stay and the list is not refreshed.
        // A non-empty one replaces the list rather than appending to it.
        if (resultList.size() > 0) {
            this.items.clear();
            for (int i = 0; i < resultList.size(); i++) {
                JsonObject huodong = resultList.get(i).getAsJsonObject();
                items.add(parseHuodong(huodong));
            }
            AppUtils.logDebug(TAG, "good, find " + this.items.size() + " informs");
            notifyDataSetChanged();
        } else {
            AppUtils.logErrorMessage(TAG, "Get empty inform list, something seems wrong.");
        }
    }

    /**
     * Every key read here must be present, since get returns null for a missing key and the
     * following getAsString would then throw.
     */
    private HuodongItem parseHuodong(JsonObject aHuodong) {
        String date = aHuodong.get("started_date").getAsString();
        String title = aHuodong.get("title").getAsString();
        String imageUrl = aHuodong.get("image_url").getAsString();
        String description = aHuodong.get("content").getAsString();
        String activityUrl = aHuodong.get("activity_url").getAsString();
        // Boolean.valueOf gives true only for the string "true" in any letter case; any other
        // text, such as "1", gives false.
        boolean finished = Boolean.valueOf(aHuodong.get("is_finished").getAsString());
        return new HuodongItem(this, title, date, imageUrl, description, activityUrl, finished);
    }

}
