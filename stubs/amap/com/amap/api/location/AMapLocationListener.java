// Stand-in for the AMap SDK interface AMapLocationListener, written for running the app here (the
// real SDK's GL map and key service cannot run here).
package com.amap.api.location;

public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
