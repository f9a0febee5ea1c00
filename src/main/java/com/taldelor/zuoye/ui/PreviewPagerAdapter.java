/*
 * Supplies one full-size preview page per image path to a ViewPager. Each page is inflated, given
 * the shared tap listener and a black background, and loaded from its file path through the
 * ImageLoader with the thumbnail caches switched off. The page view itself serves as the key
 * object, which isViewFromObject and destroyItem rely on.
 */
package com.taldelor.zuoye.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.data.ThumbnailDiskCache;
import com.taldelor.zuoye.data.ThumbnailMemoryCache;
import com.taldelor.zuoye.ui.widget.ImageTapListener;
import com.taldelor.zuoye.ui.widget.ScalableImageView;

import java.util.ArrayList;

public class PreviewPagerAdapter extends PagerAdapter {
	private Context context;
	private ImageTapListener tapListener;
	private LayoutInflater inflater;
	/**
	 * The page count equals this list's size, and page N shows paths.get(N).
	 */
	private ArrayList<String> paths;
	private ImageLoader imageLoader;

	private DisplayImageOptions displayOptions;

	public PreviewPagerAdapter(Context context, ArrayList<String> paths,
			ImageTapListener listener) {
		this.context = context;
		this.tapListener = listener;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.paths = paths;
		this.imageLoader = ImageLoader.getInstance();

		// Full images skip both the memory and the disk cache, use the NONE_SAFE scale type,
		// decode as RGB_565 and honour EXIF rotation.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(false).considerExifParams(true)
				.imageScaleType(ImageScaleType.NONE_SAFE)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return this.paths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the view itself.
		return (view == object);

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cast requires the inflated page root to be a FrameLayout.
		container.removeView((FrameLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false so that the page is added to the container only once,
		// further down.
		View view = inflater.inflate(R.layout.image_preview_pager_item,
				container, false);

		ScalableImageView image = (ScalableImageView) view
				.findViewById(R.id.scalableimage);
		View invalidView = view
				.findViewById(R.id.image_preview_invalid_layout);
		// The invalid-image overlay starts hidden on every new page.
		invalidView.setVisibility(View.INVISIBLE);

		image.setTapListener(tapListener);
		image.setBackgroundColor(Color.BLACK);

		ThumbnailDiskCache diskCache = (ThumbnailDiskCache) this.imageLoader
				.getDiskCache();
		// These caches are shared with PictureAdapter, which turns thumbnails on, so they are
		// turned off here before each full-image load.
		diskCache.setThumbnailEnabled(false);
		ThumbnailMemoryCache memoryCache = (ThumbnailMemoryCache) this.imageLoader
				.getMemoryCache();
		memoryCache.setThumbnailEnabled(false);
		this.imageLoader.displayImage("file://" + paths.get(position), image,
				this.displayOptions);

		// Returning the view itself lets isViewFromObject match it and destroyItem remove it.
		container.addView(view);
		return view;
	}
}
