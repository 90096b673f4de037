package com.garvedor.view.util;

import android.content.res.Resources;

/**
 * Screen measures.
 */
public class ViewUtil {

	/**
	 * Density of the screen: pixels per dp.
	 */
	public static float getScrennDensity() {
		return Resources.getSystem().getDisplayMetrics().density;
	}
}
