/*
 * Builds a screen container that stacks an optional header bar above a content layout. The
 * constructor inflates the header according to the style code (and calls the progress hook, which
 * adds nothing), then inflates the content resource and places it below the view with id
 * header_bar. The header's child views are exposed as public fields. They stay null unless the
 * header was built, so the setter methods only work for header styles 1 and 3.
 */
package com.renvoria.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvoria.app.CAConstants;
import com.weldeto.app.R;

@SuppressLint("NewApi")
public class BaseLayout extends RelativeLayout {

	/**
	 * Style codes for the constructor's headerStyle; 3 equals HEADER | PROGRESS, and the switch
	 * treats it as both.
	 */
	private static final int HEADER = 0x001;
	private static final int PROGRESS = 0x002;
	private static final int HEADERANDPROGRESS = 0x003;

	private Context mContext;

	public BaseLayout(Context context, int view, int headerStyle) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Any style other than 1, 2 or 3, such as 0, adds no header, so every header field below
		// stays null and the setters would fail on them.
		switch (headerStyle) {
		case HEADER:
			setHeaderBar(inflater);
			break;
		case PROGRESS:
			setProgressBg(inflater);
			break;
		case HEADERANDPROGRESS:
			setHeaderBar(inflater);
			setProgressBg(inflater);
			break;
		default:
			break;
		}

		// Inflated without a parent, so the LayoutParams built next decide its size: full width
		// and height in the space under the header.
		View contentView = inflater.inflate(view, null);
		LayoutParams contentViewLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentViewLayoutParams.addRule(RelativeLayout.BELOW, R.id.header_bar);
		addView(contentView, contentViewLayoutParams);
	}

	/**
	 * Public handles into the inflated header, assigned by setHeaderBar; callers may change them
	 * directly.
	 */
	public TextView tv_header_title;
	public ImageView btn_header_right;
	public Button right_btn;
	public LinearLayout ll_header_left;
	public View header_bar;
	public LinearLayout ll_header_right;
	public TextView tv_city;
	public Button btn_refresh;
	public ImageView iv_left_icon;

	public LinearLayout ll_header_set;

	public ImageButton btn_erweima;

	public View top_left_line;

	/**
	 * Shows btn_erweima and attaches the listener, or hides it with GONE so it takes no space;
	 * hiding leaves any earlier listener attached.
	 */
	public void setErweimaImageButton(boolean isShow,
			OnClickListener onClickListener) {
		if (isShow) {
			btn_erweima.setVisibility(View.VISIBLE);
			btn_erweima.setOnClickListener(onClickListener);
		} else {
			btn_erweima.setVisibility(View.GONE);
		}
	}

	public void setTopLeftLineShow(boolean hasShow) {
		if (hasShow) {
			top_left_line.setVisibility(View.VISIBLE);
		} else {
			top_left_line.setVisibility(View.GONE);
		}
	}

	/**
	 * Colours the whole header bar; the argument is an ARGB colour int, not a resource id.
	 */
	public void setTitleBack(int color) {
		header_bar.setBackgroundColor(color);
	}

	/**
	 * Inflates R.layout.header, looks up its child views into the public fields, then adds the
	 * header pinned to the parent's top at full width and wrapped height.
	 */
	protected void setHeaderBar(LayoutInflater inflater) {
		header_bar = inflater.inflate(R.layout.header, null);
		tv_header_title = (TextView) header_bar
				.findViewById(R.id.tv_header_title);
		btn_header_right = (ImageView) header_bar
				.findViewById(R.id.btn_header_right);
		right_btn = (Button) header_bar.findViewById(R.id.right_btn);
		ll_header_left = (LinearLayout) header_bar
				.findViewById(R.id.ll_header_left);
		tv_city = (TextView) header_bar.findViewById(R.id.tv_city);
		btn_erweima = (ImageButton) header_bar.findViewById(R.id.btn_erweima);
		top_left_line = header_bar.findViewById(R.id.top_left_line);

		LayoutParams headerLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		headerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(header_bar, headerLayoutParams);

	}

	public View progressbg;

	/**
	 * Adds nothing here, so style 2 yields content only; being protected, it can be overridden by
	 * a subclass.
	 */
	protected void setProgressBg(LayoutInflater inflater) {

	}

	/*
	 * Left type 0 or 2 shows the left header part, anything else hides it.
	 */
	public void setButtonTypeAndInfo(String title) {
		// Uses left mode HEADER_LEFT_SECONDE, which shows the left part, and hides the right side.
		setButtonTypeAndInfo(CAConstants.HEADER_LEFT_SECONDE, title, CAConstants.HEADER_RIGHT_GONE, "");
	}

	public void setButtonTypeAndInfo(int type, String title) {
		setButtonTypeAndInfo(type, title, CAConstants.HEADER_RIGHT_GONE, "");
	}
	
	/**
	 * Like the title-only form but shows the right text button labelled right_title.
	 */
	public void setButtonTypeAndInfo(String title, String right_title) {
		setButtonTypeAndInfo(CAConstants.HEADER_LEFT_SECONDE, title, CAConstants.HEADER_RIGHT_BUTTON, right_title);
	}

	public void setButtonTypeAndInfo(String title, int type, String info) {
		setButtonTypeAndInfo(CAConstants.HEADER_LEFT_SECONDE, title, type, info);
	}

	/**
	 * The left part is VISIBLE for HEADER_LEFT_MAIN_SHOW or HEADER_LEFT_SECONDE and GONE for any
	 * other value. The title is always set. The right side then takes one of four cases, toggling
	 * btn_header_right and right_btn.
	 */
	public void setButtonTypeAndInfo(int type, String title, int right_type,
			String info) {
		if (type == CAConstants.HEADER_LEFT_MAIN_SHOW) {
			ll_header_left.setVisibility(View.VISIBLE);
		} else if(type == CAConstants.HEADER_LEFT_SECONDE){
			ll_header_left.setVisibility(View.VISIBLE);
		}else if (type == CAConstants.HEADER_LEFT_MAIN_HIDE) {
			ll_header_left.setVisibility(View.GONE);
		}else{
			ll_header_left.setVisibility(View.GONE);
		}
		tv_header_title.setText(title);
		if (CAConstants.HEADER_RIGHT_BUTTON == right_type) {
			btn_header_right.setVisibility(View.GONE);
			right_btn.setVisibility(View.VISIBLE);
			right_btn.setText(info);
		} else if (CAConstants.HEADER_RIGHT_CITY == right_type) {
			tv_city.setText(info);
			btn_header_right.setVisibility(View.GONE);
		} else if (CAConstants.HEADER_RIGHT_IMAGE == right_type) {
			btn_header_right.setVisibility(View.VISIBLE);
			right_btn.setVisibility(View.GONE);
		} else {
			btn_header_right.setVisibility(View.GONE);
			right_btn.setVisibility(View.GONE);
		}
	}
}
