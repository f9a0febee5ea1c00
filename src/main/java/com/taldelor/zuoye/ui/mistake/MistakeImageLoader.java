/*
 * Shows one page's cropped picture once its file has been downloaded. The DownloadManager calls
 * onComplete, which decodes the local file through the universal image loader. ImageLoadListener
 * then calls applyCrop, which cuts the page's rectangle out of the bitmap and rotates it when the
 * page has a rotation. applyCrop hands the result, the marks and a tap listener to the page's
 * MistakeImageView.
 */
package com.taldelor.zuoye.ui.mistake;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.taldelor.zuoye.App;
import com.taldelor.zuoye.biz.DownloadCallback;
import com.taldelor.zuoye.data.ThumbnailDiskCache;
import com.taldelor.zuoye.data.ThumbnailMemoryCache;
import com.taldelor.zuoye.ui.widget.MistakeImageView;

public class MistakeImageLoader implements DownloadCallback {

    MistakePage page;

    /**
     * ImageScaleType.NONE keeps the decoded bitmap unscaled, so the rectangle's pixel coordinates
     * apply to it directly. RGB_565 uses 2 bytes per pixel instead of 4, and the result fades in
     * over 500 ms.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.NONE).cacheInMemory(true)
            .displayer(new FadeInBitmapDisplayer(500))
            .bitmapConfig(Bitmap.Config.RGB_565).build();


    public MistakeImageLoader(MistakePage mistakePage) {
        page = mistakePage;
    }

    // Maps the stored crop rectangle into the coordinates of the unrotated bitmap.
    private Rect computeCropRect(Bitmap bitmap) {

        // These are the rotated-frame values; with a rotation outside 90, 180 and 270 they are
        // used unchanged.
        int left = page.getPositionLeft();
        int top = page.getPositionTop();
        int width = page.getWidth();
        int height = page.getHeight();

        switch (page.getRotate()) {
            // Example: a bitmap 1000 high, left 100, top 50, width 200 and height 300 give left
            // 50, top 700, width 300 and height 200. Rotating that 300x200 area by 90 yields the
            // 200x300 page rectangle.
            case 90:
                left = page.getPositionTop();
                top = bitmap.getHeight() - page.getPositionLeft() - page.getWidth();
                width = page.getHeight();
                height = page.getWidth();
                break;
            // Example: a bitmap 800x1000 with left 100, top 50, width 200 and height 300 gives
            // left 500 and top 650; the size is unchanged.
            case 180:
                left = bitmap.getWidth() - page.getPositionLeft() - page.getWidth();
                top = bitmap.getHeight() - page.getPositionTop() - page.getHeight();
                break;
            // Example: a bitmap 800 wide with left 100, top 50, width 200 and height 300 gives
            // left 450, top 100, width 300 and height 200.
            case 270:
                left = bitmap.getWidth() - page.getPositionTop() - page.getHeight();
                top = page.getPositionLeft();
                width = page.getHeight();
                height = page.getWidth();
                break;
        }

        return new Rect(left, top, left + width, top + height);
    }

    final void applyCrop(Bitmap bitmap) {

        Bitmap cropBitmap = null;
        try {
            // With no rotation the stored rectangle is cut out of the bitmap directly, without a
            // matrix.
            if (page.getRotate() == 0)
                cropBitmap = Bitmap.createBitmap(bitmap, page.getPositionLeft(), page.getPositionTop(),
                        page.getWidth(), page.getHeight());
            else {
                Rect rect = computeCropRect(bitmap);
                Matrix matrix = new Matrix();
                matrix.postRotate(page.getRotate());
                // The matrix rotates the cut area back into the page's frame, and filter true
                // smooths the rotated pixels.
                cropBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(),
                        rect.height(), matrix, true);
            }
        } catch (Exception e) {
        }

        // Any exception during cropping, such as a rectangle reaching outside the bitmap, leaves
        // cropBitmap null, and the view then keeps its previous content.
        if (cropBitmap != null) {
            MistakeImageView view = page.getImageView();
            // The marks are given the rectangle's left and top in the rotated frame, together with
            // the page's description list.
            view.setMarks(page.getDescriptions(), page.getPositionLeft(), page.getPositionTop());
            view.setImageBitmap(cropBitmap);
            view.setTapListener(new MistakeTouchToShowListener(page.getDetailView(), view, page));
        }
    }

    @Override
    public void onComplete() {
        // Thumbnail mode is turned off on both shared caches before this load; the pager adapter
        // does the same before loading teacher photos.
        ImageLoader loader = ImageLoader.getInstance();
        ((ThumbnailDiskCache) loader.getDiskCache()).setThumbnailEnabled(false);
        ((ThumbnailMemoryCache) loader.getMemoryCache()).setThumbnailEnabled(false);
        DisplayMetrics dm = App.getInstance().getResources().getDisplayMetrics();
        // NonViewAware loads into no view, with the screen size as the target, so the bitmap only
        // arrives through ImageLoadListener.
        loader.displayImage("file://" + page.getLocalPath(), new NonViewAware(null,
                new ImageSize(dm.widthPixels, dm.heightPixels), ViewScaleType.CROP),
                displayOptions, new ImageLoadListener(this));
    }
}
