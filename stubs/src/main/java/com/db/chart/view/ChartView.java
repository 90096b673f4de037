package com.db.chart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for WilliamChart's ChartView: the base of the chart views, naming the grid kinds.
 */
public abstract class ChartView extends View {

	public enum GridType {
		/** a line across the chart at every label of the value axis */
		HORIZONTAL
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
