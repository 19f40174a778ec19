// Stand-in for the AMap SDK class GroundOverlayOptions, written for running the app here (the real
// SDK's GL map and key service cannot run here). Keeps the bounds.
package com.amap.api.maps.model;

public final class GroundOverlayOptions {

	private LatLngBounds bounds;

	public GroundOverlayOptions anchor(float u, float v) {
		return this;
	}

	public GroundOverlayOptions image(BitmapDescriptor image) {
		return this;
	}

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
		this.bounds = bounds;
		return this;
	}

	public LatLngBounds getBounds() {
		return bounds;
	}
}
