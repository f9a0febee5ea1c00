/*
 * Takes the decoded full picture from the universal image loader and hands it to
 * MistakeImageLoader to crop, rotate and show, then hides the page's loading hint.
 */
package com.taldelor.zuoye.ui.mistake;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {

    final MistakeImageLoader owner;

    ImageLoadListener(MistakeImageLoader mistakeImageLoader) {
        owner = mistakeImageLoader;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        owner.applyCrop(loadedImage);
        // The hint is hidden whether or not applyCrop produced a bitmap, because applyCrop catches
        // its own exceptions.
        owner.page.getLoadingView().setVisibility(View.INVISIBLE);
    }

}
