// Stand-in for the AMap SDK class AMapLocationClientOption, written for running the app here (the
// real SDK's GL map and key service cannot run here). The mode is only kept: the client here always
// reads the device's last known location.
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		locationMode = mode;
		return this;
	}
}
