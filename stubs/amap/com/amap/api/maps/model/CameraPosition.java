// Stand-in for the AMap SDK class CameraPosition, written for running the app here (the real SDK's
// GL map and key service cannot run here).
package com.amap.api.maps.model;

public final class CameraPosition {

	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
