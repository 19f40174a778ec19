// Stand-in for the AMap SDK class GroundOverlayOptions, written for running the app here (the real
// SDK's GL map and key service cannot run here). Keeps what was set.
package com.amap.api.maps.model;

public final class GroundOverlayOptions {

	private float anchorU = 0.5f;
	private float anchorV = 0.5f;
	private BitmapDescriptor image;
	private LatLngBounds bounds;

	public GroundOverlayOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public GroundOverlayOptions image(BitmapDescriptor image) {
		this.image = image;
		return this;
	}

	public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
		this.bounds = bounds;
		return this;
	}

	public float getAnchorU() {
		return anchorU;
	}

	public float getAnchorV() {
		return anchorV;
	}

	public BitmapDescriptor getImage() {
		return image;
	}

	public LatLngBounds getBounds() {
		return bounds;
	}
}
