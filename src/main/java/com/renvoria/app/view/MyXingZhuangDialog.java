/*
 * Shows a two-choice dialog whose radio buttons are restored from and saved to the private
 * preferences file "xingzhuang". The constructor opens the preferences. onCreate restores the
 * checked states, with rb_fang on and rb_yuan off the first time. Submit saves both states, passes
 * rb_fang's state to the optional listener, then closes; Cancel closes without saving.
 */
package com.renvoria.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.weldeto.app.R;

public class MyXingZhuangDialog extends Dialog
{
	Button btn_submit;
	Button btn_cancel;
	RadioButton rb_fang;
	RadioButton rb_yuan;
	private OnCustomDialogListener customDialogListener;
	
	public MyXingZhuangDialog(Context context,OnCustomDialogListener customDialogListener) {
		super(context);
		// This runs in the constructor body, after the field initializer that sets sp to null, so
		// the value holds until onCreate reads it.
		sp = context.getSharedPreferences("xingzhuang", Context.MODE_PRIVATE);
		this.customDialogListener = customDialogListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_xingzhuang_dialog);
		setTitle("选择形状");
		rb_fang = (RadioButton) findViewById(R.id.rb_fang);
		rb_yuan = (RadioButton) findViewById(R.id.rb_yuan);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		boolean showfang = sp.getBoolean("fang", true);
		boolean showyuan = sp.getBoolean("yuan", false);
		
		rb_fang.setChecked(showfang);
		rb_yuan.setChecked(showyuan);
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// commit stores both flags and waits for the write before the listener is called.
				sp.edit().putBoolean("fang", rb_fang.isChecked()).putBoolean("yuan", rb_yuan.isChecked()).commit();
				if (customDialogListener != null) {
					customDialogListener.submit(rb_fang.isChecked());
				}
				dismiss();
			}
		});
	}
	SharedPreferences sp = null;
	public interface OnCustomDialogListener {
		public void submit(boolean isfang);
	}
}
