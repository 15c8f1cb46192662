/*
 * Scales the drawable with an explicit matrix, recomputed whenever the view size or the drawable
 * changes. It uses no translation, so the image is anchored at the top-left corner.
 */
package com.evvatro.android.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * ImageView that will show the top-left corner of its image drawable.
 */
public class TopCropImageView extends NetworkImageView {
	/**
	 * Identity values; only the two scale entries are overwritten, so the translation stays zero.
	 */
	private final float[] matrixValues = new float[] { 1.0f, 0.0f, 0.0f, 
													   0.0f, 1.0f, 0.0f, 
													   0.0f, 0.0f, 1.0f }; 
	private final Matrix matrix = new Matrix();

	public TopCropImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public TopCropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public TopCropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	private void updateMatrix(int viewWidth, int viewHeight, int drawableWidth, int drawableHeight) {
		// A zero size would divide by zero or collapse the image, so the previous matrix is kept.
		if (viewWidth == 0 || viewHeight == 0 ||
			drawableWidth == 0 || drawableHeight == 0)
			return;
		float scaleX = (float)viewWidth / drawableWidth;
		float scaleY = (float)viewHeight / drawableHeight;
		// The larger factor makes the image cover the whole view and crops the overflow. For
		// example, a 400x300 view and a 200x300 drawable give scales 2 and 1; 2 is used, and the
		// bottom is cut.
		float scale = Math.max(scaleX, scaleY);
		matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = scale;
		matrix.setValues(matrixValues);
		setImageMatrix(matrix);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Drawable d = getDrawable();
		if (d != null)
			updateMatrix(w, h, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable != null)
			updateMatrix(getWidth(), getHeight(), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		super.setImageDrawable(drawable);
	}
}
