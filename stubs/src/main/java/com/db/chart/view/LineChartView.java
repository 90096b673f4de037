/*
 * Each onDraw recomputes the plot area from padding, borderSpacing and settings, taking out the
 * value-axis label width and the bottom label row before any point is placed.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.animation.style.DashAnimation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for WilliamChart's LineChartView: draws each set's points, spread evenly across the
 * width and placed by value within the axis range given, as a line with dots, with the value axis
 * labelled at every step and the points' labels along the bottom. Nothing is drawn before show().
 */
public class LineChartView extends ChartView {

	private final List<LineSet> data = new ArrayList<LineSet>();
	private final Map<Integer, DashAnimation> animations = new HashMap<Integer, DashAnimation>();
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int minValue;
	private int maxValue;
	private int step;
	private DecimalFormat labelsFormat = new DecimalFormat();
	private float borderSpacing;
	private Paint gridPaint;
	private boolean xAxis;
	private boolean yAxis;
	private AxisController.LabelPosition xLabels;
	private AxisController.LabelPosition yLabels;
	private boolean shown;

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		labelPaint.setTextSize(Tools.fromDpToPx(12));
		labelPaint.setColor(0xFF888888);
		axisPaint.setColor(0xFF888888);
		linePaint.setStyle(Paint.Style.STROKE);
	}

	/** Removes every set and hides the chart until the next show(). */
	public void reset() {
		data.clear();
		animations.clear();
		shown = false;
		invalidate();
	}

	public void addData(LineSet set) {
		data.add(set);
	}

	public void setAxisBorderValues(int minValue, int maxValue, int step) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.step = step;
	}

	public void setLabelsFormat(DecimalFormat format) {
		labelsFormat = format;
	}

	public LineChartView setBorderSpacing(float spacing) {
		borderSpacing = spacing;
		return this;
	}

	/**
	 * The grid type is ignored here: any non-null paint gives horizontal lines at each value-axis
	 * step, unlike WilliamChart, which draws the grid kind that the type names.
	 */
	public LineChartView setGrid(GridType type, Paint paint) {
		gridPaint = paint;
		return this;
	}

	public LineChartView setXAxis(boolean show) {
		xAxis = show;
		return this;
	}

	public LineChartView setYAxis(boolean show) {
		yAxis = show;
		return this;
	}

	public LineChartView setXLabels(AxisController.LabelPosition position) {
		xLabels = position;
		return this;
	}

	public LineChartView setYLabels(AxisController.LabelPosition position) {
		yLabels = position;
		return this;
	}

	public void show() {
		shown = true;
		invalidate();
	}

	/** Draws the set at the index with the animation's moving dashes. */
	public void animateSet(int index, DashAnimation animation) {
		animations.put(index, animation);
		animation.start(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!shown) {
			return;
		}
		float textSize = labelPaint.getTextSize();
		float left = getPaddingLeft() + borderSpacing;
		if (yLabels != null) {
			left += labelPaint.measureText(labelsFormat.format(maxValue)) + borderSpacing;
		}
		float right = getWidth() - getPaddingRight() - borderSpacing;
		float top = getPaddingTop() + borderSpacing + textSize / 2;
		float bottom = getHeight() - getPaddingBottom() - borderSpacing;
		if (xLabels != null) {
			bottom -= textSize + borderSpacing;
		}
		float range = maxValue - minValue;

		labelPaint.setTextAlign(Paint.Align.RIGHT);
		for (int value = minValue; value <= maxValue; value += step) {
			float y = bottom - (value - minValue) / range * (bottom - top);
			if (gridPaint != null) {
				canvas.drawLine(left, y, right, y, gridPaint);
			}
			if (yLabels != null) {
				canvas.drawText(labelsFormat.format(value), left - borderSpacing, y + textSize / 3, labelPaint);
			}
		}
		if (xAxis) {
			canvas.drawLine(left, bottom, right, bottom, axisPaint);
		}
		if (yAxis) {
			canvas.drawLine(left, top, left, bottom, axisPaint);
		}

		labelPaint.setTextAlign(Paint.Align.CENTER);
		for (int s = 0; s < data.size(); s++) {
			LineSet set = data.get(s);
			float slot = (right - left) / Math.max(set.size(), 1);
			Path path = new Path();
			for (int i = set.getBegin(); i < set.getEnd(); i++) {
				float x = left + slot * (i + 0.5f);
				float y = bottom - (set.getValue(i) - minValue) / range * (bottom - top);
				if (i == set.getBegin()) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			linePaint.setColor(set.getLineColor());
			linePaint.setStrokeWidth(set.getLineThickness());
			DashAnimation animation = animations.get(s);
			linePaint.setPathEffect(animation == null ? null : animation.getPathEffect());
			canvas.drawPath(path, linePaint);

			for (int i = set.getBegin(); i < set.getEnd(); i++) {
				float x = left + slot * (i + 0.5f);
				float y = bottom - (set.getValue(i) - minValue) / range * (bottom - top);
				if (set.hasDots()) {
					dotPaint.setStyle(Paint.Style.FILL);
					dotPaint.setColor(set.getDotsColor());
					canvas.drawCircle(x, y, set.getDotsRadius(), dotPaint);
					dotPaint.setStyle(Paint.Style.STROKE);
					dotPaint.setColor(set.getDotsStrokeColor());
					dotPaint.setStrokeWidth(set.getDotsStrokeThickness());
					canvas.drawCircle(x, y, set.getDotsRadius(), dotPaint);
				}
				if (xLabels != null) {
					canvas.drawText(set.getLabel(i), x, getHeight() - getPaddingBottom() - borderSpacing, labelPaint);
				}
			}
		}
	}
}
