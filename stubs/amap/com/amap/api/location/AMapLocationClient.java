// Stand-in for the AMap SDK class AMapLocationClient, written for running the app here (the real
// SDK's GL map and key service cannot run here). Each startLocation reports the device's last known
// location (GPS, else network) once, on the main thread; with none it reports error 13.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			Location fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix == null) {
				fix = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			AMapLocation location;
			if (fix != null) {
				location = new AMapLocation(fix);
			} else {
				location = new AMapLocation("");
				location.setErrorCode(13);
				location.setErrorInfo("定位失败，GPS与网络均无可用位置");
			}
			if (listener != null) {
				listener.onLocationChanged(location);
			}
		}
	};

	public AMapLocationClient(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	// A report not yet delivered is dropped.
	public void stopLocation() {
		handler.removeCallbacks(report);
	}

	public void onDestroy() {
		handler.removeCallbacks(report);
		listener = null;
	}
}
