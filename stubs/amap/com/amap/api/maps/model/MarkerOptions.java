// Stand-in for the AMap SDK class MarkerOptions, written for running the app here (the real SDK's
// GL map and key service cannot run here). Keeps what was set.
package com.amap.api.maps.model;

public final class MarkerOptions {

	private LatLng position;
	private float anchorU = 0.5f;
	private float anchorV = 1f;
	private BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public float getAnchorU() {
		return anchorU;
	}

	public float getAnchorV() {
		return anchorV;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
