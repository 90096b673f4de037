package com.db.chart.view;

/**
 * Stand-in for WilliamChart's AxisController: where an axis's labels go.
 */
public class AxisController {

	public enum LabelPosition {
		/** beside the axis, outside the chart area */
		OUTSIDE
	}
}
