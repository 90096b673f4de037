package com.garvedor.view.util;

/**
 * Extends the ViewFlow switch listener, so one indicator object gets both page switches and scroll
 * updates.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
	/**
	 * Set the current ViewFlow.
	 * 
	 * @param view
	 *            ViewFlow
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * Called when the ViewFlow scrolls.
	 * 
	 * @param h
	 *            Scroll X
	 * @param v
	 *            Scroll Y
	 * @param oldh
	 *            Old Scroll X
	 * @param oldv
	 *            Old Scroll Y
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
