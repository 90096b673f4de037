/*
 * Points are kept in two parallel lists; end starts at 0 and getEnd caps it at the point count, so
 * a set whose endAt is never called draws no points.
 */
package com.db.chart.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WilliamChart's LineSet: labelled points of one line, the range of them drawn
 * (beginAt inclusive, endAt exclusive) and how line and dots look.
 */
public class LineSet {

	private final List<String> labels = new ArrayList<String>();
	private final List<Float> values = new ArrayList<Float>();
	private int begin;
	private int end;
	private boolean dots;
	private int dotsColor;
	private float dotsRadius;
	private float dotsStrokeThickness;
	private int dotsStrokeColor;
	private int lineColor;
	private float lineThickness;

	/** Adds one point per label, the label's value at the same index. */
	public void addPoints(List<String> labels, List<Float> values) {
		for (int i = 0; i < labels.size(); i++) {
			this.labels.add(labels.get(i));
			this.values.add(values.get(i));
		}
	}

	public LineSet beginAt(int index) {
		begin = index;
		return this;
	}

	public LineSet endAt(int index) {
		end = index;
		return this;
	}

	public LineSet setDots(boolean dots) {
		this.dots = dots;
		return this;
	}

	public LineSet setDotsColor(int color) {
		dotsColor = color;
		return this;
	}

	public LineSet setDotsRadius(float radius) {
		dotsRadius = radius;
		return this;
	}

	public LineSet setDotsStrokeThickness(float thickness) {
		dotsStrokeThickness = thickness;
		return this;
	}

	public LineSet setDotsStrokeColor(int color) {
		dotsStrokeColor = color;
		return this;
	}

	public LineSet setLineColor(int color) {
		lineColor = color;
		return this;
	}

	public LineSet setLineThickness(float thickness) {
		lineThickness = thickness;
		return this;
	}

	public int size() {
		return labels.size();
	}

	public String getLabel(int index) {
		return labels.get(index);
	}

	public float getValue(int index) {
		return values.get(index);
	}

	public int getBegin() {
		return begin;
	}

	public int getEnd() {
		return Math.min(end, labels.size());
	}

	public boolean hasDots() {
		return dots;
	}

	public int getDotsColor() {
		return dotsColor;
	}

	public float getDotsRadius() {
		return dotsRadius;
	}

	public float getDotsStrokeThickness() {
		return dotsStrokeThickness;
	}

	public int getDotsStrokeColor() {
		return dotsStrokeColor;
	}

	public int getLineColor() {
		return lineColor;
	}

	public float getLineThickness() {
		return lineThickness;
	}
}
