// Stand-in for the AMap SDK class LatLngBounds, written for running the app here (the real SDK's
// GL map and key service cannot run here).
package com.amap.api.maps.model;

public class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	// The smallest box holding every included point (no crossing of the 180th meridian).
	public static final class Builder {
		private double south = Double.NaN;
		private double north;
		private double west;
		private double east;

		public Builder include(LatLng point) {
			if (Double.isNaN(south)) {
				south = north = point.latitude;
				west = east = point.longitude;
			} else {
				south = Math.min(south, point.latitude);
				north = Math.max(north, point.latitude);
				west = Math.min(west, point.longitude);
				east = Math.max(east, point.longitude);
			}
			return this;
		}

		public LatLngBounds build() {
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
