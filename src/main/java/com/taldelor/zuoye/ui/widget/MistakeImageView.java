/*
 * Draws an image fitted and centred in the view, then stamps a shared cross bitmap at each checked
 * mark. Each mark is mapped from image coordinates into view coordinates with the same fit scale.
 * setMarks is needed before drawing with a drawable set, because onDraw iterates the mark list.
 * When scalable, the pan and zoom kept by ScalableImageView apply to both the image and the marks.
 */
package com.taldelor.zuoye.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.ui.mistake.MistakeDescription;

import java.util.List;

public class MistakeImageView extends ScalableImageView {
	private int originX;
	private int originY;
	private List marks;
	/**
	 * Loaded once from resources and shared by every instance.
	 */
	private static Bitmap crossBitmap = null;
	private int viewWidth;
	private int viewHeight;
	private boolean scalable = false;
	public void setScalable(boolean scalable) {
		this.scalable = scalable;
	}
	public MistakeImageView(Context context) {
		super(context);
		loadCrossBitmap();
	}

	public MistakeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadCrossBitmap();
	}

	private void loadCrossBitmap() {
		if (crossBitmap == null) {
			crossBitmap = ((BitmapDrawable) App.getInstance().getResources()
					.getDrawable(R.drawable.cross)).getBitmap();
		}
	}

	public void setMarks(List marks, int originX, int originY) {
		this.marks = marks;
		this.originX = originX;
		this.originY = originY;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The measured size is kept because onDraw fits the bitmap to these values.
		viewWidth = getDefaultSize(getSuggestedMinimumWidth(),
				widthMeasureSpec);
		viewHeight = getDefaultSize(getSuggestedMinimumHeight(),
				heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		float x;
		float y = 0;
		if(scalable){
			// This onDraw does not call the parent's, so it applies the inherited translation and
			// centre zoom itself.
			canvas.save();
			canvas.translate(translateX, translateY);
			canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
		}
		Drawable drawable = getDrawable();
		if (null != drawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			float centerX = viewWidth * 1f / 2;
			float centerY = viewHeight * 1f / 2;
			float initResize;
			// A bitmap relatively wider than the view is scaled to the view width and centred
			// vertically; any other bitmap is scaled to the view height and centred horizontally.
			// E.g. a 1000x500 bitmap in a 500x500 view gives initResize 0.5, x 0 and y (500-250)/2
			// = 125.
			if (bitmapWidth * 1f / bitmapHeight > viewWidth * 1f / viewHeight) {
				initResize = viewWidth * 1f / bitmapWidth;
				x = 0;
				y = (viewHeight - bitmapHeight * initResize) / 2;
			} else {
				initResize = viewHeight * 1f / bitmapHeight;
				x = (viewWidth - bitmapWidth * initResize) / 2;
			}

			Matrix matrix = new Matrix();

			// The bitmap is centred on the view centre and then scaled about that centre, which
			// puts its top-left corner at (x, y). E.g. for the 1000x500 case, the corner moves to
			// (-250, 0) and then scales to (0, 125).
			matrix.postTranslate(centerX - bitmap.getWidth() * 1f / 2,
					centerY - bitmap.getHeight() * 1f / 2);

			matrix.postScale(initResize, initResize, centerX, centerY);

			canvas.drawBitmap(bitmap, matrix, null);

			for (Object desc : marks) {
				MistakeDescription description = (MistakeDescription) desc;
				// Entries with no x position, and unchecked entries, draw nothing.
				if (null != description.getX()) {
					if (description.isChecked() == false)
						continue;
					// setTranslate replaces the matrix, so the crosses are drawn unscaled. Each
					// mark is shifted by the origin, scaled, centred on the cross and offset by
					// the image corner. E.g. mark x 300, originX 100, initResize 0.5, cross width
					// 20: 200*0.5 - 10 + 0 = 90.
					matrix.setTranslate((description.getX() - originX)
							* initResize - crossBitmap.getWidth() / 2 + x,
							(description.getY() - originY)
									* initResize - crossBitmap.getHeight() / 2
									+ y);
					canvas.drawBitmap(crossBitmap, matrix, null);
				}
			}
		}
		if(scalable){
			canvas.restore();
		}

	}

}
