// Stand-in for the AMap SDK class AMapLocation, written for running the app here (the real SDK's
// GL map and key service cannot run here). An Android Location with the SDK's error code and text
// (0: a fix).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private int errorCode;
	private String errorInfo = "success";

	public AMapLocation(Location location) {
		super(location);
	}

	public AMapLocation(String provider) {
		super(provider);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
}
