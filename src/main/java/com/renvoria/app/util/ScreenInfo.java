/*
 * Reads display metrics from the context's resources and converts dp to pixels with them.
 */
package com.renvoria.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕信息
 */
public class ScreenInfo {

	public static DisplayMetrics getScreenInfo(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5, plus 0.5
		// gives 5.
		return (int) (dpValue * getScreenInfo(context).density + 0.5f);
	}
}
