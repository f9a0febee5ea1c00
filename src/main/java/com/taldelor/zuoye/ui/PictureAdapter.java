/*
 * Feeds the homework submission grid from the picture list held by TempFileManager. Each picture
 * becomes a thumbnail tile with open and delete handlers, and while there are fewer than nine
 * pictures one add tile follows them. PictureClickListener, RemovePictureClickListener and
 * AddPictureClickListener read context, pictures and getPicturePaths from this adapter. Thumbnails
 * load through the shared ImageLoader with its thumbnail caches switched on.
 */
package com.taldelor.zuoye.ui;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.util.ArrayList;
import java.util.List;

public class PictureAdapter extends BaseAdapter {
	private final String tag = PictureAdapter.class.getSimpleName();
	private final int typeAdd = 0;
	private final int typeItem = 1;
	private final int typeExtra = 2;

	/**
	 * Tiles are decoded at an integer sample size and kept in memory. They fade in over 500 ms,
	 * use RGB_565 at two bytes per pixel, are rotated per EXIF data and show no_media while
	 * loading.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
			.displayer(new FadeInBitmapDisplayer(500))
			.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
			.showImageOnLoading(R.drawable.no_media).build();
	Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Refers to the list that getItems returned at construction; RemovePictureClickListener
	 * removes from it directly.
	 */
	List pictures;

	public PictureAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		pictures = TempFileManager.getInstance().getItems();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new tile rather than reusing convertView.
		if (getItemViewType(position) == typeAdd) {
			convertView = inflater.inflate(R.layout.new_picture_item, null);
			convertView.findViewById(R.id.action_add_picture)
					.setOnClickListener(new AddPictureClickListener(this));
		} else if (getItemViewType(position) == typeItem) {
			convertView = inflater.inflate(R.layout.view_homework_item, null);
			// The disk and memory caches belong to the ImageLoader singleton, and
			// PreviewPagerAdapter switches their thumbnail flag off, so it is switched on again
			// before each tile load here.
			ImageView picture = (ImageView) convertView
					.findViewById(R.id.homework_item_imgview);
			((ThumbnailDiskCache) imageLoader.getDiskCache())
					.setThumbnailEnabled(true);
			((ThumbnailMemoryCache) imageLoader.getMemoryCache())
					.setThumbnailEnabled(true);
			imageLoader.displayImage(
					"file://" + getPicture(position).getPath(), picture,
					this.displayOptions);
			// Listeners capture the position at bind time; notifyDataSetChanged rebinds every
			// tile, which renews them.
			picture.setOnClickListener(new PictureClickListener(this, position));
			((ImageView) convertView
					.findViewById(R.id.homework_item_imgDeleted))
					.setOnClickListener(new RemovePictureClickListener(this,
							position));
		}
		return convertView;
	}

	/**
	 * Lists paths in picture order, so a grid position is the same index in the preview's path
	 * list.
	 */
	final ArrayList getPicturePaths() {
		ArrayList paths = new ArrayList();
		for (int i = 0; i < pictures.size(); i++) {
			paths.add(((PictureItem) pictures.get(i)).getPath());
		}
		return paths;
	}

	/**
	 * Example: 4 pictures give 5 tiles and 9 pictures give 9.
	 */
	@Override
	public int getCount() {
		// at most nine pictures; below that an add tile follows them
		return pictures.size() == 9 ? pictures
				.size() : 1 + pictures.size();
	}

	/**
	 * Valid for positions 0 to size-1, and casts the element to PictureItem.
	 */
	public PictureItem getPicture(int position) {
		return (PictureItem) pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return getPicture(position);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * With 4 pictures, positions 0 to 3 are pictures and position 4 is the add tile. With 9
	 * pictures, no position matches.
	 */
	@Override
	public int getItemViewType(int position) {
		return (pictures.size() < 9)
				&& (position == pictures.size()) ? typeAdd : typeItem;
	}
}
