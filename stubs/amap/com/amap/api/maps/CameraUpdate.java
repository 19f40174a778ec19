// Stand-in for the AMap SDK class CameraUpdate, written for running the app here (the real SDK's
// GL map and key service cannot run here). Made by CameraUpdateFactory, applied by AMap.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

	// New target (null: keep), new zoom (NaN: keep), then a zoom step added.
	final LatLng target;
	final float zoom;
	final float zoomBy;

	CameraUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}
}
