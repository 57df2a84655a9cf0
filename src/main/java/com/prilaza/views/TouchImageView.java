/*
 * Pinch-zooms its image between 1x and 4x by feeding touches to a ScaleGestureDetector, which
 * scales a matrix about the pinch focus. At 1x the image shows as FIT_CENTER, and that image
 * matrix is copied as the starting point. Above 1x the view switches to MATRIX and applies the
 * accumulated matrix.
 */
package com.prilaza.views;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放的ImageView
 */
public class TouchImageView extends ImageView {

	private Matrix matrix = new Matrix();
	private float zoom = 1f;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scaling by newZoom / zoom keeps the matrix in step with the clamped zoom: at
				// 3.5x a factor of 1.5 clamps to 4, so the matrix grows by only 4 / 3.5.
				float newZoom = Math.max(1f, Math.min(4f, zoom * detector.getScaleFactor()));
				matrix.postScale(newZoom / zoom, newZoom / zoom, detector.getFocusX(), detector.getFocusY());
				zoom = newZoom;
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (zoom == 1f) {
			// 未放大时以原始显示比例为起点
			setScaleType(ScaleType.FIT_CENTER);
			matrix.set(getImageMatrix());
		}
		scaleDetector.onTouchEvent(event);
		if (zoom > 1f) {
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		return true;
	}
}
