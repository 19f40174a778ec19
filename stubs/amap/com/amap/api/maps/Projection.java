// Stand-in for the AMap SDK class Projection, written for running the app here (the real SDK's GL
// map and key service cannot run here). Plain linear mapping around the camera target, which sits
// at the view's centre: 256 * 2^zoom px per 360 degrees, the same scale for latitude, y downward.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

public class Projection {

	private final LatLng target;
	private final double pxPerDegree;
	private final double centreX;
	private final double centreY;

	Projection(LatLng target, float zoom, int width, int height) {
		this.target = target;
		pxPerDegree = 256 * Math.pow(2, zoom) / 360;
		centreX = width / 2.0;
		centreY = height / 2.0;
	}

	public Point toScreenLocation(LatLng latLng) {
		return new Point(
				(int) Math.round(centreX + (latLng.longitude - target.longitude) * pxPerDegree),
				(int) Math.round(centreY - (latLng.latitude - target.latitude) * pxPerDegree));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(target.latitude - (point.y - centreY) / pxPerDegree,
				target.longitude + (point.x - centreX) / pxPerDegree);
	}
}
