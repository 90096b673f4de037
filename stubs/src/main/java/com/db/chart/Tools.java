package com.db.chart;

import android.content.res.Resources;

/**
 * Stand-in for WilliamChart's Tools: unit conversion for chart sizes.
 */
public class Tools {

	public static float fromDpToPx(float dp) {
		return dp * Resources.getSystem().getDisplayMetrics().density;
	}
}
