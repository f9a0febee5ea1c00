/*
 * Pages through pictures that PictureDao finds by their local paths, one cursor row per page. Each
 * page asks DownloadManager for its file and registers a PreviewImageCallback, kept by position,
 * that shows the image once the download completes; destroying a page unregisters its callback. A
 * nonzero invalid code shows an overlay that can hold a message, an upload-again link and a
 * teacher photo. Callers must call release when done, which closes the cursor and unregisters the
 * callbacks still kept.
 */
package com.taldelor.zuoye.ui;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.OssManager;
import com.taldelor.zuoye.biz.DownloadCallback;
import com.taldelor.zuoye.biz.DownloadManager;
import com.taldelor.zuoye.data.ThumbnailDiskCache;
import com.taldelor.zuoye.data.ThumbnailMemoryCache;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.ui.widget.ImageTapListener;
import com.taldelor.zuoye.ui.widget.ScalableImageView;
import com.taldelor.zuoye.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImagePreviewPagerAdapter extends PagerAdapter {

    private static final String TAG = ImagePreviewPagerAdapter.class.getSimpleName();

    Activity activity;

    private LayoutInflater inflater;
    ImageTapListener tapListener;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

    /**
     * Pending download callbacks keyed by page position, boxed to Integer; destroyItem and release
     * use them to unregister from DownloadManager.
     */
    private Map callbacks = new HashMap();

    private Cursor cursor;

    /**
     * Each instantiateItem call sets these, so they refer only to the most recently created page.
     */
    ImageView loadingImage;
    ScalableImageView scalableImage;

    public ImagePreviewPagerAdapter(Activity activity, ArrayList imagePaths, ImageTapListener tapListener) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        this.tapListener = tapListener;
        imageLoader = ImageLoader.getInstance();
        // The full-size preview skips memory and disk caching and samples down by powers of two.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        cursor = PictureDao.getInstance().queryPicturesByLocalPaths(imagePaths);
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    public void release() {
        if (cursor != null) {
            cursor.close();
        }

        // Entries may be null; only non-null callbacks are removed before the map is cleared.
        for (Object key : callbacks.keySet()) {
            if (callbacks.get(key) != null) {
                DownloadManager.getInstance().removeCallback((DownloadCallback) callbacks.get(key));
            }
        }
        callbacks.clear();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Mirrors instantiateItem: the page's callback is unregistered and forgotten before its
        // view is removed.
        DownloadManager.getInstance().removeCallback((DownloadCallback) callbacks.get(position));
        callbacks.remove(position);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View viewLayout = inflater.inflate(R.layout.image_preview_pager_item, container, false);
        container.addView(viewLayout);

        // Moves the shared cursor to this page's row. bindInvalidState also reads the teacher
        // photo from this row, so no other row move may happen in between.
        cursor.moveToPosition(position);
        loadingImage = (ImageView) viewLayout.findViewById(R.id.photo_loading_image);
        scalableImage = (ScalableImageView) viewLayout.findViewById(R.id.scalableimage);

        String pictureKey = cursor.getString(cursor.getColumnIndex("picture_key"));
        String localPath = cursor.getString(cursor.getColumnIndex("local_path"));

        int invalidCode = cursor.getInt(cursor.getColumnIndex("invalid_code"));
        bindInvalidState(viewLayout, invalidCode);

        // The callback captures this page's image view and path, so it stays tied to this page
        // even after the fields are reassigned.
        DownloadCallback callback = new PreviewImageCallback(this, scalableImage, localPath);
        callbacks.put(position, callback);
        DownloadManager.getInstance().requestFile(pictureKey, localPath, callback);

        return viewLayout;
    }

    private void bindInvalidState(View view, int invalidCode) {
        // Code 0 hides the overlay; any other code shows it.
        if (invalidCode == 0) {
            view.findViewById(R.id.image_preview_invalid_layout).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.image_preview_invalid_layout).setVisibility(View.VISIBLE);

            int messageId = 0;
            int linkId = 0;
            // 9001 and 9002 set a message and the upload-again link, while 9003 and 9004 set a
            // message only. Other codes are logged, leave the message text as it was and keep the
            // link hidden.
            switch (invalidCode) {
                case 9001:
                    messageId = R.string.invalid_string_of_opaque;
                    linkId = R.string.action_upload_again_link;
                    break;
                case 9002:
                    messageId = R.string.invalid_string_of_empty;
                    linkId = R.string.action_upload_again_link;
                    break;
                case 9003:
                    messageId = R.string.invalid_string_of_illegal;
                    break;
                case 9004:
                    messageId = R.string.invalid_string_of_unsupported;
                    break;
                default:
                    AppUtils.logErrorMessage(TAG, "Invalid_code is not right.");
            }

            // Resource ids are positive, so 0 means that no case set one.
            if (messageId > 0) {
                ((TextView) view.findViewById(R.id.image_preview_invalid_message)).setText(activity.getResources().getString(messageId));
            }

            if (linkId > 0) {
                TextView uploadAgain = (TextView) view.findViewById(R.id.image_preview_upload_again);
                uploadAgain.setVisibility(View.VISIBLE);
                uploadAgain.setText(activity.getResources().getString(linkId));
                uploadAgain.setOnClickListener(new UploadAgainClickListener(this));
            } else {
                view.findViewById(R.id.image_preview_upload_again).setVisibility(View.INVISIBLE);
            }

            // Reads from the row that instantiateItem positioned; OssManager turns the key into a
            // URL.
            String teacherPhotoKey = cursor.getString(cursor.getColumnIndex("teacher_photo"));
            String teacherUrl = OssManager.getInstance().getPhotoUrl(teacherPhotoKey);

            // Thumbnail mode is switched off for the singleton loader's caches before the full
            // photo loads; GalleryAdapter switches it on for its loader's caches.
            ImageLoader imageLoader = ImageLoader.getInstance();
            ((ThumbnailDiskCache) imageLoader.getDiskCache()).setThumbnailEnabled(false);
            ((ThumbnailMemoryCache) imageLoader.getMemoryCache()).setThumbnailEnabled(false);
            // Unlike the preview itself, the teacher photo is cached in memory and on disk.
            imageLoader.displayImage(teacherUrl, (ImageView) view.findViewById(R.id.image_preview_teacher_photo),
                    new DisplayImageOptions.Builder()
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build());
        }
    }
}
