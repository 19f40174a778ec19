// Stand-in for the AMap SDK class CameraUpdateFactory, written for running the app here (the real
// SDK's GL map and key service cannot run here).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom, 0);
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate(null, Float.NaN, 1);
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate(null, Float.NaN, -1);
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom, 0);
	}
}
