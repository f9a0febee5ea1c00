/*
 * Passes every touch on the detail overlay to the activity's gesture detector and consumes it by
 * returning true, so a tap hides the overlay through DetailTapListener.
 */
package com.taldelor.zuoye.ui.mistake;

import android.view.MotionEvent;
import android.view.View;

class DetailTouchListener implements View.OnTouchListener {

    final MistakeActivity act;

    DetailTouchListener(MistakeActivity mistakeActivity) {
        act = mistakeActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        act.gestureDetector.onTouchEvent(event);
        return true;
    }

}
