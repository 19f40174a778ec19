// Stand-in for the AMap SDK class LatLng, written for running the app here (the real SDK's GL map
// and key service cannot run here). As in the real class, latitude is held to [-90, 90] and
// longitude wrapped into [-180, 180).
package com.amap.api.maps.model;

public class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = Math.max(-90, Math.min(90, latitude));
		if (longitude >= -180 && longitude < 180) {
			this.longitude = longitude;
		} else {
			this.longitude = ((longitude - 180) % 360 + 360) % 360 - 180;
		}
	}
}
