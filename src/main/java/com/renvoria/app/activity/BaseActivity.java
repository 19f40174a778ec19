/*
 * Abstract base for the app's screens. onCreate records each activity in a static list and
 * prepares the inflater and list image options, and onDestroy takes the activity out again.
 * setView installs either a plain content view or a BaseLayout with a title bar, and routes the
 * title bar's views to onClick. onClick maps the left and right buttons to the subclass's
 * dealHeaderClick. The setTitle overloads forward CAConstants state codes to that layout and do
 * nothing without one, so setView with a header type must come first. Static invoke helpers,
 * toasts and one replaceable progress dialog complete the shared toolkit.
 */
package com.renvoria.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoria.app.CAConstants;
import com.renvoria.app.util.ImageViewUtil;
import com.renvoria.app.view.BaseLayout;
import com.renvoria.app.view.MyCustomProgressDlg;
import com.weldeto.app.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, CAConstants {

	public static final int FINISH_ACTIVITY = 1000;
	public static final int ORDER_PAY_ERROR = 1001;
	public static final int FINISH_REQUEST = 2000;
	public static final int LOGIN_REQUEST = 3000;
	public static final int VERCODERESULT = 4000;
	public static final int CONMENTS_REQUEST = 5001;
	protected LayoutInflater mInflater;

	/**
	 * Activity的默认布局LinearLayout
	 */
	protected static final int LAYOUT_TYPE_NORMAL = 0;
	/**
	 * Activity的布局==Header+LinearLayout
	 */
	protected static final int LAYOUT_TYPE_HEADER = 1;
	/**
	 * Activity的布局==LinearLayout + ProgressBar
	 */
	protected static final int LAYOUT_TYPE_PROGRESS = 2;
	/**
	 * Activity的布局==Header+LinearLayout + ProgressBar
	 */
	protected static final int LAYOUT_TYPE_HEADER_PROGRESS = 3;

	/**
	 * 标题栏左边的按钮
	 */
	protected static final int HEADER_LEFT = 4;
	/**
	 * 标题栏右边的按钮
	 */
	protected static final int HEADER_RIGHT = 5;

	/**
	 * 带标题栏的布局
	 */
	protected BaseLayout baseLayout;

	/**
	 * Twenty ARGB colours at alpha 0x33, which is low opacity. color2 holds the same twenty RGB
	 * values fully opaque, so index i in both arrays gives the same hue.
	 */
	public static int[] color = new int[]{

			0x33312682, 0x33691A22, 0x33ED4F94, 0x33FC391E, 0x33AEC92E, 0x33CA0813, 0x33E8982C, 0x331A9BFC, 0x335B2C68, 0x33D33743,
			0x3395025F, 0x33C21281, 0x33D29189, 0x330A6535, 0x3321CCCB, 0x331069C9, 0x33E56022, 0x33FECB45, 0x334F502C, 0x33B59ABC
	};



	public static int[] color2 = {
			0xFF312682,
			0xFF691A22,
			0xFFED4F94,
			0xFFFC391E,
			0xFFAEC92E,
			0xFFCA0813,
			0xFFE8982C,
			0xFF1A9BFC,
			0xFF5B2C68,
			0xFFD33743,
			0xFF95025F,
			0xFFC21281,
			0xFFD29189,
			0xFF0A6535,
			0xFF21CCCB,
			0xFF1069C9,
			0xFFE56022,
			0xFFFECB45,
			0xFF4F502C,
			0xFFB59ABC
	};

	/**
	 * Every activity passing through onCreate here is added, so clear() can finish them all;
	 * onDestroy takes it out again.
	 */
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();

	public static void invoke(Activity parentActivity, Class<?> cls) {
		Intent intent = new Intent(parentActivity, cls);
		parentActivity.startActivity(intent);
	}

	public static void invoke(Activity parentActivity, Class<?> cls, Bundle b) {
		Intent intent = new Intent(parentActivity, cls);
		intent.putExtras(b);
		parentActivity.startActivity(intent);
	}

	/**
	 * The requestCode overloads deliver the started activity's result to parentActivity's
	 * onActivityResult with that code.
	 */
	public static void invoke(Activity parentActivity, Class<?> cls,
                              int requestCode) {
		Intent intent = new Intent(parentActivity, cls);
		parentActivity.startActivityForResult(intent, requestCode);
	}

	public static void invoke(Activity parentActivity, Class<?> cls, Bundle b,
                              int requestCode) {
		Intent intent = new Intent(parentActivity, cls);
		// Only this overload checks b, skipping putExtras when it is null.
		if (b != null)
			intent.putExtras(b);
		parentActivity.startActivityForResult(intent, requestCode);
	}

	protected Activity mContext;
	public DisplayImageOptions options;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	MyCustomProgressDlg progressDialog;

	/**
	 * requestWindowFeature works only before any content view is set, so setView belongs early in
	 * onCreate and runs once per activity. Every type other than LAYOUT_TYPE_NORMAL goes to
	 * default and builds a BaseLayout with that type.
	 */
	protected void setView(int layoutResID, int layoutType) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		switch (layoutType) {
		case LAYOUT_TYPE_NORMAL:
			setContentView(layoutResID);
			break;
		default:
			baseLayout = new BaseLayout(this, layoutResID, layoutType);
			setContentView(baseLayout);

			if (baseLayout.ll_header_left != null) {
				baseLayout.ll_header_left.setOnClickListener(this);
			}
			if (baseLayout.btn_header_right != null) {
				baseLayout.btn_header_right.setOnClickListener(this);
			}
			if (baseLayout.right_btn != null) {
				baseLayout.right_btn.setOnClickListener(this);
			}
			// Clicks on ll_header_right and ll_header_set reach onClick but match no case there,
			// so only a subclass override of onClick can act on them.
			if (baseLayout.ll_header_right != null) {
				baseLayout.ll_header_right.setOnClickListener(this);
			}
			if (baseLayout.ll_header_set != null) {
				baseLayout.ll_header_set.setOnClickListener(this);
			}

			break;
		}
	}

	/**
	 * Subclasses call super.onCreate before setView or before using mContext, mInflater or
	 * options, since those are filled here.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		mInflater = getLayoutInflater();
		options = ImageViewUtil.getListOptions();
		// Added on every creation; a recreated activity is a new object, so the old one leaves the
		// list only through onDestroy.
		activityList.add(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void toast() {
		toast("网络链接错误，请稍后重试");
	}

	public void toast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Both right-side ids map to HEADER_RIGHT, so dealHeaderClick cannot tell them apart.
	 * Subclasses that override onClick call super first to keep this routing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_header_left:
				dealHeaderClick(HEADER_LEFT);
				break;
			case R.id.btn_header_right:
				dealHeaderClick(HEADER_RIGHT);
				break;
			case R.id.right_btn:
				dealHeaderClick(HEADER_RIGHT);
				break;
		}
	}

	public abstract void dealHeaderClick(int type);

	@Override
	protected void onDestroy() {
		stopProgressDialog();
		// After removal, clear() no longer reaches this activity.
		activityList.remove(this);
		super.onDestroy();
	}

	/**
	 * The dialog is cancelled only while it is showing, also when the activity is finishing, so
	 * onDestroy does not leak its window. The reference is dropped only in that case.
	 */
	public void stopProgressDialog() {
		if (progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	public void startProgressDialog() {
		startProgressDialog("正在加载数据，请稍候...");
	}

	/**
	 * Any earlier dialog is dismissed before a new one is made, so at most one dialog from this
	 * activity is on screen. The isFinishing check skips showing it for an activity already on its
	 * way out.
	 */
	public void startProgressDialog(String message) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = MyCustomProgressDlg.createDialog(this);
		if (progressDialog != null) {
			progressDialog.setMessage(message);
			if (!isFinishing()) {
				progressDialog.show();
			}
		}
	}

	public boolean isDialogShowing() {
		if (progressDialog != null && progressDialog.isShowing()) {
			return true;
		}
		return false;
	}

	/**
	 * Leaves the text as it was when either argument is null, rather than clearing it.
	 */
	public void setTextView(TextView tx, String str) {
		if (str != null && tx != null) {
			tx.setText(str);
		}
	}

	/**
	 * The shorter overloads fill in defaults: the left area uses HEADER_LEFT_SECONDE and the right
	 * area stays hidden unless a second text or an image asks for a button or image state.
	 */
	protected void setTitle(String title) {
		setTitle(HEADER_LEFT_SECONDE, title, HEADER_RIGHT_GONE, "");// 设置标题栏的两个按钮的隐藏及显示
	}

	protected void setTitle(int left_state, String title) {
		setTitle(left_state, title, HEADER_RIGHT_GONE, "");// 设置标题栏的两个按钮的隐藏及显示
	}

	protected void setTitle(String title, String title2) {
		setTitle(HEADER_LEFT_SECONDE, title, HEADER_RIGHT_BUTTON, title2);// 设置标题栏的两个按钮的隐藏及显示
	}

	protected void setTitle(String title, int image) {
		setTitle(HEADER_LEFT_SECONDE, title, HEADER_RIGHT_IMAGE, "");
	}

	protected void setTitle(String title, int state, String title2) {
		setTitle(HEADER_LEFT_SECONDE, title, state, title2);// 设置标题栏的两个按钮的隐藏及显示
	}

	/**
	 * Does nothing on LAYOUT_TYPE_NORMAL screens, where baseLayout stays null.
	 */
	protected void setTitle(int left_state, String title, int state, String title2) {
		if (baseLayout != null) {
			baseLayout.setButtonTypeAndInfo(left_state, title, state, title2);// 设置标题栏的两个按钮的隐藏及显示
		}
	}
	public void setTitleBackground(int resId){
		if (baseLayout != null) {
			baseLayout.setTitleBack(resId);
		}
	}


	/**
	 * finish only schedules destruction, so each onDestroy removes its activity after this loop
	 * ends, and the list is not changed during iteration.
	 */
	public static void clear() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing())
				activity.finish();
		}
	}

}
