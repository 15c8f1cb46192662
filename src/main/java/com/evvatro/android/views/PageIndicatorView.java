package com.evvatro.android.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evvatro.android.R;

/**
 * Displays a text in the center of a filled circle.
 */
public class PageIndicatorView extends View {
	
	private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBounds = new Rect();
	private final Rect clipBounds = new Rect();
	/**
	 * Set whenever text, size or typeface changes. textBounds is then recomputed lazily on the
	 * next measure or getBaseline.
	 */
	private boolean layoutDirty = true;
	private CharSequence text = "";
	private float extraRadius = 0;
	
	/**
	 * Calculates the text bounds for the current input text.
	 */
	private void updateTextBounds() {
		// Only right and bottom are written. Left and top stay 0, so width() and height() equal
		// them.
		textBounds.right = Math.round(textPaint.measureText(text, 0, text.length()));
		// This height is the font's recommended line spacing and does not depend on the actual
		// characters.
		textBounds.bottom = textPaint.getFontMetricsInt(null);
	}
	
	/**
	 * Loads properly typed attributes and sets up the initial state.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		Resources resources = getResources();
		
		textPaint.density = resources.getDisplayMetrics().density;
		// Defaults are 20 raw pixels and white text on a grey circle, unless attributes override
		// them.
		textPaint.setTextSize(20);
		textPaint.setColor(Color.WHITE);
		
		circlePaint.setColor(Color.rgb(126, 126, 126));
		circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// The indices below follow the order of this array.
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.text, 
																		R.attr.textColor, 
																		R.attr.backgroundColor, 
																		R.attr.textSize, 
																		R.attr.font, 
																		R.attr.radius_extra});
		try {
			if (a.hasValue(0)) {
				 text = a.getString(0);
				 if (text == null)
					 text = "";
			}
			if (a.hasValue(1))
				textPaint.setColor(a.getColor(1, Color.BLACK));
			if (a.hasValue(2))
				circlePaint.setColor(a.getColor(2, Color.WHITE));
			if (a.hasValue(3))
				textPaint.setTextSize(a.getDimensionPixelSize(3, 20));
			
			if (a.hasValue(4)) { 
				String typefacePath = a.getString(4);
				if (!TextUtils.isEmpty(typefacePath)) {
					Typeface typeface = Typeface.createFromAsset(
							getContext().getAssets(), typefacePath);
					if (typeface != null)
						setTypeface(typeface);
				}
			}
			
			if (a.hasValue(5))
				extraRadius = a.getDimensionPixelSize(5, 0);
		} finally {
			a.recycle();
		}
	}

	/**
	 * Internal helper method that applies the scaled pixel value to the
	 * {@link #textPaint}.
	 * 
	 * @param value
	 *            the raw size without scale factor.
	 */
	private void setRawTextSize(float value) {
		// The value is in pixels. An unchanged size returns early, so no relayout is requested.
		if (value == textPaint.getTextSize())
			return;

		textPaint.setTextSize(value);

		layoutDirty = true;
		requestLayout();
		invalidate();
	}

	/**
	 * Sets the text size and applies a scale factor that is derived from the
	 * current context's resources' display metrics.
	 * 
	 * @param unit
	 *            the desired dimension unit
	 * @param value
	 *            the desired size in the given units
	 */
	public void applyTextSize(int unit, float value) {
		Context context = getContext();
		Resources resources = (context == null) ? Resources.getSystem() 
												: context.getResources();
		// For example, 14 sp at a scaled density of 2 gives 28 px.
		float newValue = TypedValue.applyDimension(unit, value, 
												   resources.getDisplayMetrics());
		setRawTextSize(newValue);
	}
	
	@Override
	public int getBaseline() {
		if (layoutDirty) {
			updateTextBounds();
			layoutDirty = false;
		}

		int height = getHeight();
		if (height == 0)
			height = getMeasuredHeight();
		// ascent is negative, so this centers the text vertically: height 100, ascent -20 and
		// descent 5 give 57.5, rounded to 58.
		float baseline = (height - textPaint.descent() - textPaint.ascent()) / 2;
		return Math.round(baseline);
	}
	
	public PageIndicatorView(Context context) {
		// This constructor skips readAttributes, so both paints keep their Paint defaults.
		super(context);
	}

	public PageIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageIndicatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}
	
	/**
	 * Returns the current text.
	 * @return the text
	 */
	public String getText() {
		// Never null, because setText and readAttributes replace null with an empty string.
		return text.toString();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.getClipBounds(clipBounds);

		int height = clipBounds.height();
		int width  = clipBounds.width();
		// The circle's diameter is the shorter clip side, and the circle is centered in the clip.
		int size = Math.min(width, height);
		
		canvas.drawCircle((float)width/2, (float)height/2, (float)size/2, circlePaint);
		
		float top = (height - textPaint.descent() - textPaint.ascent()) / 2;
		// The horizontal offset uses size. onMeasure always measures a square, so this centers the
		// text across the width.
		canvas.drawText(text, 0, text.length(), (float)(size - textBounds.width()) / 2, top, textPaint);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		int width = 0;
		int height = 0;
		if (layoutDirty) {
			updateTextBounds();
			layoutDirty = false;
		}

		switch (widthMode) {
		case View.MeasureSpec.EXACTLY:
			width = widthSize;
			break;
		case View.MeasureSpec.AT_MOST:
			width = Math.min(widthSize, textBounds.width());
			break;
		case View.MeasureSpec.UNSPECIFIED:
			width = textBounds.width();
			break;
		}

		switch (heightMode) {
		case View.MeasureSpec.EXACTLY:
			height = heightSize;
			break;
		case View.MeasureSpec.AT_MOST:
			height = Math.min(heightSize, textBounds.height());
			break;
		case View.MeasureSpec.UNSPECIFIED:
			height = textBounds.height();
			break;
		}
		
		// The diagonal of the text box plus twice extraRadius lets the box fit inside the circle:
		// 30 by 40 with extraRadius 5 gives 60.
		int size = (int)(Math.sqrt(height * height + width * width) + extraRadius * 2);
		// AT_MOST and EXACTLY specs cap the side of the square.
		if (widthMode != View.MeasureSpec.UNSPECIFIED)
			size = Math.min(size, widthSize);
		if (heightMode != View.MeasureSpec.UNSPECIFIED)
			size = Math.min(size, heightSize);
		setMeasuredDimension(size, size);
	}
	
	/**
	 * Set circle color.
	 * @param color the color of circle
	 */
	public void setCircleColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}
	
	/**
	 * Sets the new text.
	 * @param text The new text
	 */
	public void setText(String text) {
		this.text = text == null ? "" : text;
		layoutDirty = true;
		requestLayout();
		invalidate();
	}
	
	/**
	 * Sets the text color.
	 * @param color the text color
	 */
	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	/**
	 * Sets the text size.
	 * @param value the size of text
	 */
	public void setTextSize(float value) {
		applyTextSize(TypedValue.COMPLEX_UNIT_SP, value);
	}
	
	/**
	 * Sets the typeface.
	 * @param typeface the new typeface
	 */
	public void setTypeface(Typeface typeface) {
		textPaint.setTypeface(typeface);

		layoutDirty = true;
		requestLayout();
		invalidate();
	}
}
