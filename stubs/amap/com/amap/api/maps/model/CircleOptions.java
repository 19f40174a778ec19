// Stand-in for the AMap SDK class CircleOptions, written for running the app here (the real SDK's
// GL map and key service cannot run here). Nothing reads a circle's settings here.
package com.amap.api.maps.model;

public final class CircleOptions {

	public CircleOptions center(LatLng center) {
		return this;
	}

	public CircleOptions radius(double radius) {
		return this;
	}

	public CircleOptions fillColor(int color) {
		return this;
	}

	public CircleOptions strokeColor(int color) {
		return this;
	}

	public CircleOptions strokeWidth(float width) {
		return this;
	}
}
