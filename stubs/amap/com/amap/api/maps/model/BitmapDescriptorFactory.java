// Stand-in for the AMap SDK class BitmapDescriptorFactory, written for running the app here (the
// real SDK's GL map and key service cannot run here).
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public final class BitmapDescriptorFactory {

	// Set by each MapView, as the real SDK takes its context from the map.
	public static Context context;

	// Null when the resource cannot be decoded into a bitmap, as in the real SDK.
	public static BitmapDescriptor fromResource(int resourceId) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
		return bitmap == null ? null : new BitmapDescriptor(bitmap);
	}

	// Measures and lays the view out at its own size, then draws it into a bitmap.
	public static BitmapDescriptor fromView(View view) {
		int any = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(any, any);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return new BitmapDescriptor(bitmap);
	}
}
