package com.db.chart.view.animation.style;

import android.animation.ValueAnimator;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.view.View;

/**
 * Stand-in for WilliamChart's DashAnimation: draws a line dashed and runs the dashes along it once.
 */
public class DashAnimation {

	/** length of one dash and of one gap, px */
	private static final float DASH = 10;
	private static final long DURATION = 1000;

	private float phase;

	/** Moves the dashes over one second, redrawing the chart at each step. */
	public void start(final View chart) {
		ValueAnimator animator = ValueAnimator.ofFloat(0, DASH * 20);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phase = (Float) animation.getAnimatedValue();
				chart.invalidate();
			}
		});
		animator.start();
	}

	public PathEffect getPathEffect() {
		return new DashPathEffect(new float[] { DASH, DASH }, -phase);
	}
}
