/*
 * Shows its bitmap cropped to a circle. Measuring forces a square whose side is the smaller
 * offered side. Drawing fills a circle of that diameter using a bitmap shader, scaled so that the
 * bitmap's shorter side spans the diameter and centred along its longer side.
 */
package com.taldelor.zuoye.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageView extends ImageView {

	private int diameter;

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		diameter = Math.min(width, height);
		setMeasuredDimension(diameter, diameter);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float dx = 0;
		float dy = 0;
		Drawable drawable = getDrawable();
		// Nothing is drawn without a drawable, and the drawable must be a BitmapDrawable for the
		// cast to work.
		if (null != drawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			BitmapShader mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
			float scale;
			// E.g. a 200x100 bitmap with diameter 50 gives scale 0.5. The scaled width of 100
			// overhangs by 50, so dx = (100-200)*0.5/2 = -25 centres it.
			if (bitmap.getWidth() > bitmap.getHeight()) {
				scale = diameter * 1f / bitmap.getHeight();
				dx = (bitmap.getHeight() - bitmap.getWidth()) * scale / 2;
			} else {
				scale = diameter * 1f / bitmap.getWidth();
				dy = (bitmap.getWidth() - bitmap.getHeight()) * scale / 2;
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			matrix.postTranslate(dx, dy);
			mShader.setLocalMatrix(matrix);

			Paint mPaint;
			mPaint = new Paint();
			mPaint.setShader(mShader);
			mPaint.setAntiAlias(true);
			float radius = diameter * 1f / 2;
			canvas.drawCircle(radius, radius, radius, mPaint);
		}

	}

}
