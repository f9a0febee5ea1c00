/*
 * An image view with pinch zoom, drag panning and double-tap zoom. These are kept as a scale
 * factor and a translation, which onDraw applies around the view centre before the parent draws.
 * Every touch event feeds both a scale detector and a gesture detector. Pinch and double-tap zoom
 * go through setScaleFactor, which keeps the scale between 1 and the maximum. Panning is clamped
 * so the fitted image cannot be dragged past an edge where it is larger than the view. Confirmed
 * single taps go to an optional ImageTapListener.
 */
package com.taldelor.zuoye.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ScalableImageView extends ImageView {
	/**
	 * Zoom about the view centre; 1 is the fitted size.
	 */
	protected float scale = 1.0f;
	private float maxScale = 3.0f;
	
	/* package */ImageTapListener tapListener;
	
	float doubleTapScale = 2.0f;
	
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;

	/**
	 * Pan offset in view pixels, applied before the zoom.
	 */
	protected float translateX = 0;
	protected float translateY = 0;

	/**
	 * Fitted bitmap size, computed lazily; a value below 0.01 means it has not been computed yet.
	 */
	private float bitmapWidth = 0;
	private float bitmapHeight = 0;
	
	
	public ScalableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScalableImageView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		this.setScaleType(ScaleType.FIT_CENTER);
		this.setLayoutParams(new ViewGroup.LayoutParams(
	        ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {

					@Override
					public boolean onScale(ScaleGestureDetector detector) {

						ScalableImageView.this
								.setScaleFactor(scale
										* detector.getScaleFactor());
						invalidate();
						return true;
					}
				});
		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						return null != tapListener?tapListener.onTap(e):false;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						translateX -= distanceX;
						translateY -= distanceY;
						
						clampTranslation();

						invalidate();
						return true;
					}

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Near scale 1, the view zooms to doubleTapScale. The translation is first
						// set so the tapped point moves towards the centre, then scaled with the
						// zoom and clamped. Otherwise the view returns to unzoomed and unpanned.
						if (scale < 1.001f) {
							translateX = getWidth() / 2 - e.getX();
							translateY = getHeight() / 2 - e.getY();
							ScalableImageView.this.setScaleFactor(doubleTapScale);
						} else {
							scale = 1f;
							translateX = 0;
							translateY = 0;
						}
						invalidate();
						return true;
					}

				});

	}

	public void setMaxScaleFactor(float maxScaleFactor) {
		this.maxScale = maxScaleFactor;
	}
	public void setDoubleClickScaleFactor(float scaleFactor){
		this.doubleTapScale = scaleFactor;
	}
	public void reset() {
		this.scale = 1f;
		this.translateX = 0;
		this.translateY = 0;
		this.invalidate();

	}
	

	private float getBitmapHeight() {
		if (bitmapHeight < 0.01f) {
			computeBitmapSize();
		}
		return bitmapHeight;
	}

	private float getBitmapWidth() {
		if (bitmapWidth < 0.01f) {
			computeBitmapSize();
		}
		return bitmapWidth;
	}

	private void computeBitmapSize() {

		Bitmap bitmap = null;

		BitmapDrawable drawable = (BitmapDrawable) getDrawable();

		if (null != drawable) {
			bitmap = drawable.getBitmap();
		}

		if (null != bitmap) {
			// Fit-centre size: e.g. a 100x400 bitmap in a 300x600 view has ratio 4 > 2, so its
			// height is 600 and its width 100*600/400 = 150.
			if ((float) bitmap.getHeight() / (float) bitmap.getWidth() > (float) getHeight()
					/ (float) getWidth()) {
				bitmapHeight = getHeight();
				bitmapWidth = (bitmap.getWidth() * bitmapHeight) / bitmap.getHeight();
			} else {
				bitmapWidth = getWidth();
				bitmapHeight = (bitmap.getHeight() * bitmapWidth) / bitmap.getWidth();
			}
		}

	}

	public void setTapListener(ImageTapListener tapListener) {
		this.tapListener = tapListener;
	}
	
	// Whether the scaled image can still be panned by the given horizontal offset.
	public boolean canScrollImage(int direction){
		// Half the zoomed overhang is the pan limit on each side, and the test checks whether
		// translateX minus direction stays within that limit. E.g. fitted width 300, scale 2 and
		// view 300 give a limit of 150.
		float canScroll = (this.getBitmapWidth() * scale - this.getWidth())/2;
		if(translateX - direction > canScroll - 0.01f){
			return false;
		}
		
		if(translateX - direction < 0.01f - canScroll){
			return false;
		}
		
		return true;
	}

	private void setScaleFactor(float scaleFactor) {
		float old = this.scale;
		// The factor is clamped to [1, maxScale]. The pan offset is multiplied by the same ratio
		// (1 to 2 doubles it) and then clamped.
		this.scale = Math.max(1.0f, Math.min(scaleFactor, this.maxScale));
		translateX = translateX * this.scale / old;
		translateY = translateY * this.scale / old;
		clampTranslation();
	}
	
	/* package */final void clampTranslation(){
		// A zoomed image narrower than the view stays centred; otherwise the offset is limited to
		// half the overhang on each side.
		if (this.getBitmapWidth() * scale < this.getWidth()) {
			this.translateX = 0;
		} else {
			final float canScroll = (this.getBitmapWidth() * scale - this
					.getWidth()) / 2;
			if (translateX > canScroll) {
				translateX = canScroll;
			}
			if (translateX < -canScroll) {
				translateX = -canScroll;
			}
		}

		if (this.getBitmapHeight() * scale < this.getHeight()) {
			this.translateY = 0;
		} else {
			final float canScroll = (this.getBitmapHeight() * scale - this
					.getHeight()) / 2;
			if (translateY > canScroll) {
				translateY = canScroll;
			}
			if (translateY < -canScroll) {
				translateY = -canScroll;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, and returning true keeps the rest of each gesture coming
		// to this view.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);

		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(translateX, translateY);
		canvas.scale(scale, scale, getWidth() / 2, getHeight() / 2);
		super.onDraw(canvas);
		canvas.restore();

	}

}
