// Stand-in for the AMap SDK class BitmapDescriptor, written for running the app here (the real
// SDK's GL map and key service cannot run here). Holds the bitmap.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

	private final Bitmap bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
