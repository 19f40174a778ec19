// Stand-in for the AMap SDK class MapView, written for running the app here (the real SDK's GL map
// and key service cannot run here). A plain FrameLayout that holds one AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptorFactory;

public class MapView extends FrameLayout {

	private final AMap map;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		map = new AMap(this);
		// BitmapDescriptorFactory.fromResource reads the app's resources through this context.
		BitmapDescriptorFactory.context = context.getApplicationContext();
	}

	public AMap getMap() {
		return map;
	}

	// The lifecycle calls have nothing to start, stop or save here.
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
	}
}
