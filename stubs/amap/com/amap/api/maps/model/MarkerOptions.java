// Stand-in for the AMap SDK class MarkerOptions, written for running the app here (the real SDK's
// GL map and key service cannot run here). Keeps the position.
package com.amap.api.maps.model;

public final class MarkerOptions {

	private LatLng position;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public LatLng getPosition() {
		return position;
	}
}
