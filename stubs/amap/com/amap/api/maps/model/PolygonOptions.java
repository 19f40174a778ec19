// Stand-in for the AMap SDK class PolygonOptions, written for running the app here (the real SDK's
// GL map and key service cannot run here). Keeps the points and fill colour.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {

	private final List<LatLng> points = new ArrayList<LatLng>();
	private int fillColor;

	public PolygonOptions addAll(Iterable<LatLng> points) {
		for (LatLng point : points) {
			this.points.add(point);
		}
		return this;
	}

	public PolygonOptions fillColor(int color) {
		fillColor = color;
		return this;
	}

	public PolygonOptions strokeColor(int color) {
		return this;
	}

	public PolygonOptions strokeWidth(float width) {
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public int getFillColor() {
		return fillColor;
	}
}
