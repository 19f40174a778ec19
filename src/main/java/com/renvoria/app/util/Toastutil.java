/*
 * Shows short toasts, either with a given text or with the string resource for a network error.
 */
package com.renvoria.app.util;

import android.content.Context;
import android.widget.Toast;

import com.weldeto.app.R;

public class Toastutil {
	
	public static void showToast(Context context,String mString){
		Toast.makeText(context, mString, Toast.LENGTH_SHORT).show();	
	}
	
	public static void showToastNetError(Context context){
		Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
	}
}
