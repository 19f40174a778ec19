/*
 * Builds a dialog without a title in code: a spinner followed by a text line in a horizontal row,
 * centred vertically, which a tap outside cannot dismiss.
 */
package com.renvoria.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载数据时的进度对话框：转圈加一行提示
 */
public class MyCustomProgressDlg extends Dialog {

	/**
	 * Set once in the constructor; setMessage depends on it being there.
	 */
	private TextView tvMessage;

	public MyCustomProgressDlg(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// Padding values here are raw pixels, not dp.
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		tvMessage = new TextView(context);
		tvMessage.setPadding(20, 0, 0, 0);
		layout.addView(tvMessage);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	public static MyCustomProgressDlg createDialog(Context context) {
		return new MyCustomProgressDlg(context);
	}

	public void setMessage(String message) {
		tvMessage.setText(message);
	}
}
