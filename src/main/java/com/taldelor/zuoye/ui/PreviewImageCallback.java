/*
 * Finishes a preview page once its file download completes: enables tapping on the image, hides
 * the page's loading image and displays the local file with the pager's options.
 */
package com.taldelor.zuoye.ui;

import android.view.View;
import android.widget.ImageView;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.DownloadCallback;
import com.taldelor.zuoye.ui.widget.ScalableImageView;

class PreviewImageCallback implements DownloadCallback {

    final ImagePreviewPagerAdapter pager;

    private ImageView imageView;
    private String localPath;

    public PreviewImageCallback(ImagePreviewPagerAdapter pager, ImageView imageView, String localPath) {
        this.pager = pager;
        this.imageView = imageView;
        this.localPath = localPath;
    }

    @Override
    public void onComplete() {
        ((ScalableImageView) imageView).setTapListener(pager.tapListener);
        ((View) imageView.getParent()).findViewById(R.id.photo_loading_image).setVisibility(View.GONE);
        pager.imageLoader.displayImage("file://" + localPath, imageView, pager.displayOptions);
    }
}
