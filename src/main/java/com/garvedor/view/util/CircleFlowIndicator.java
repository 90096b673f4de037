/*
 * Draws one dot per adapter item of the attached ViewFlow in a row, filling the dot at index
 * current and drawing the rest as white rings. The ViewFlow drives it through setViewFlow,
 * onSwitched when the page changes and onScrolled on every scroll step, and each one updates
 * current and redraws. onMeasure and onDraw use the same density-scaled radius and spacing, so the
 * measured width matches the drawn row.
 */
package com.garvedor.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of its ViewFlow in a row; the current page's dot is filled, the others are
 * rings.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow viewFlow;
	/**
	 * Index of the filled dot. It is not clamped, so a value outside 0..count-1 fills no dot.
	 */
	private int current;
	/**
	 * Set from 4 dp and 6 dp in the constructor; at density 2 they are 8 px and 12 px.
	 */
	private float radius;
	private float spacing;
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 4 * density;
		spacing = 6 * density;
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(density);
	}

	private int getCount() {
		// Stays 0 until a ViewFlow with an adapter is attached, so the view measures to its
		// padding plus one pixel and draws nothing.
		if (viewFlow == null || viewFlow.getAdapter() == null) {
			return 0;
		}
		return viewFlow.getAdapter().getCount();
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		viewFlow = view;
		// Layout is requested again because the measured width depends on the page count.
		requestLayout();
		invalidate();
	}

	/**
	 * Follows a drag: the dot of the page most in view is filled.
	 */
	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		int width = viewFlow.getWidth();
		// Skipped before the ViewFlow is laid out, which avoids dividing by zero. Example: width
		// 400 and scroll 620 give round(1.55) = 2.
		if (width > 0) {
			current = Math.round((float) h / width);
			invalidate();
		}
	}

	@Override
	public void onSwitched(View view, int position) {
		current = position;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Example at density 2 with no padding: three pages give 3 * 16 + 2 * 12 + 1 = 73 px wide
		// and 17 px high.
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius
				+ Math.max(0, count - 1) * spacing + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		float cy = getPaddingTop() + radius;
		for (int i = 0; i < count; i++) {
			// Centres are one diameter plus the spacing apart, the same step onMeasure sums. At
			// density 2, dot 1 is centred at 8 + 28 = 36 px.
			float cx = getPaddingLeft() + radius + i * (2 * radius + spacing);
			canvas.drawCircle(cx, cy, radius, i == current ? fillPaint : strokePaint);
		}
	}
}
