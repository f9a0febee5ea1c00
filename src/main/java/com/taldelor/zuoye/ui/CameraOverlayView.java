/*
 * A view drawn above the camera preview that shows a white frame as a framing guide.
 */
package com.taldelor.zuoye.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws a framing guide over the camera preview: a rectangle inset by a tenth of each side.
 */
class CameraOverlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CameraOverlayView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // Stroke of 2 density-independent pixels; at density 3.0 it is 6 pixels wide.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 1080 x 1920 view, dx is 108 and dy is 192, so the frame runs from (108, 192) to
        // (972, 1728).
        float dx = getWidth() / 10f;
        float dy = getHeight() / 10f;
        canvas.drawRect(dx, dy, getWidth() - dx, getHeight() - dy, paint);
    }
}
