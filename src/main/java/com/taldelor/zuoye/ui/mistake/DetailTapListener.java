/*
 * Hides the activity's shared detail overlay on a single tap; it only sees the touches that
 * DetailTouchListener forwards through the activity's gesture detector.
 */
package com.taldelor.zuoye.ui.mistake;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class DetailTapListener extends GestureDetector.SimpleOnGestureListener {

    final MistakeActivity act;

    DetailTapListener(MistakeActivity mistakeActivity) {
        act = mistakeActivity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        act.detailView.setVisibility(View.INVISIBLE);
        return true;
    }
}
