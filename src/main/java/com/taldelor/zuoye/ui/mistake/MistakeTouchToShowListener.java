/*
 * Handles a tap on a mistake image. It logs an analytics event, reveals the container and adds a
 * zoomable copy of the image to it, with the page's cross marks drawn over it. Tapping that copy
 * removes it and hides the container again.
 */
package com.taldelor.zuoye.ui.mistake;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldelor.zuoye.ui.widget.ImageTapListener;
import com.taldelor.zuoye.ui.widget.MistakeImageView;
import com.umeng.analytics.MobclickAgent;

public class MistakeTouchToShowListener extends ImageTapListener {
    private  ImageView sourceImage;
    private MistakePage page;

  
    View container;

    
    MistakeTouchToShowListener(View container, ImageView imageView, MistakePage page) {
        this.container = container;
        this.sourceImage = imageView;
        this.page = page;
    }

    @Override
    public boolean onTap(MotionEvent e) {
        MobclickAgent.onEvent(container.getContext(), "CLICK_MISTAKE_IMAGE");
        container.setVisibility(View.VISIBLE);

        final MistakeImageView view = new MistakeImageView(container.getContext());
        view.setScalable(true);
        // Marks are placed relative to the page's left and top offsets, which MistakeImageView
        // subtracts from each mark's coordinates before scaling.
        view.setMarks(page.getDescriptions(), page.getPositionLeft(), page.getPositionTop());
        view.setImageDrawable(sourceImage.getDrawable());
        view.setTapListener(new ImageTapListener() {
            @Override
            public boolean onTap(MotionEvent e) {
                ((ViewGroup) container).removeView(view);
                container.setVisibility(View.INVISIBLE);
                return true;
            }
        });

        ((ViewGroup) container).addView(view, 0);
        return true;
    }
}
