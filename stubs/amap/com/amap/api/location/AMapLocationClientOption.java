// Stand-in for the AMap SDK class AMapLocationClientOption, written for running the app here (the
// real SDK's GL map and key service cannot run here). The mode is not used: the client here always
// reads the device's last known location.
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		return this;
	}
}
