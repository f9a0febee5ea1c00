package com.taldelor.zuoye.ui;

import android.view.View;
import android.widget.ImageView;

import com.taldelor.zuoye.biz.DownloadCallback;

/**
 * Download completion for one preview page. It hides the loading indicator, enables taps, and then
 * shows the downloaded file through a file URI.
 */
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
        pager.scalableImage.setTapListener(pager.tapListener);
        pager.loadingImage.setVisibility(View.GONE);
        pager.imageLoader.displayImage("file://" + localPath, imageView, pager.displayOptions);
    }
}
