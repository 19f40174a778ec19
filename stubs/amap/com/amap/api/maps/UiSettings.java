// Stand-in for the AMap SDK class UiSettings, written for running the app here (the real SDK's GL
// map and key service cannot run here). The map here shows no controls and takes no gestures, so
// the settings change nothing.
package com.amap.api.maps;

public class UiSettings {

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
	}

	public void setTiltGesturesEnabled(boolean enabled) {
	}

	public void setRotateGesturesEnabled(boolean enabled) {
	}
}
