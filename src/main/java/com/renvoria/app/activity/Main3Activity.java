/*
 * Hosts the bottom-tab screen: a TabHost with three activity tabs, driven by two radio buttons,
 * plus a startup chain that fetches server time and then satellite data. Each radio button and its
 * tab spec share the same string tag, so checking a button switches to the tab with that tag. The
 * static mCurrentTab remembers the chosen button across resumes. onCreate clears
 * MyApplication.loadTime, and the reply to getTime, handled by handler, calls getSat. Its reply,
 * handled by handler2, stores the satellite list and sets loadTime back to true.
 */
package com.renvoria.app.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.renvoria.app.MyApplication;
import com.renvoria.app.net.MLHttpUtil;
import com.renvoria.app.parser.GetSatParser;
import com.renvoria.app.parser.GetTimeParser;
import com.renvoria.app.util.DateAndTimeUtil;
import com.renvoria.app.util.ShareperfenceUtil;
import com.weldeto.app.R;

import java.util.Date;
import java.util.HashMap;

public class Main3Activity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	private TabHost mTabHost;
	/**
	 * Static, so the chosen tab outlives this instance; it indexes the two-element mRadioButtons,
	 * so it must stay 0 or 1.
	 */
	protected static int mCurrentTab;
	private Intent mIndexIntent;
	private Intent mSecondIntent;
	private Intent mThirdIntent;
	private Intent mFourthIntent;
	private RadioButton[] mRadioButtons;
	public static View ll_index_choose_cateage;
	String[] tags;
	public static Context mContext;

	long mExitTime = 0;
	Date dateNow;
	GetTimeParser timeParser;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before getTime, which passes mContext to the network call and later to the
		// preference write in handler.
		mContext = this;
		setContentView(R.layout.activity_main_tab);
		mTabHost = getTabHost();
		mIndexIntent = new Intent(Main3Activity.this, IndexActivity.class);
		mSecondIntent = new Intent(Main3Activity.this, SecondActivity.class);
		mThirdIntent = new Intent(Main3Activity.this, ThirdActivity.class);
		// Set back to true only when handler2 gets a 200 reply for the satellite list; any other
		// reply leaves it false.
		MyApplication.loadTime = false;
		getTime();
		initView();
		
		setApplicationScreenSize();
	}
	
	/**
	 * 设置设备屏幕宽度和高度
	 */
	public void setApplicationScreenSize(){
		MyApplication mApplication = (MyApplication)getApplication();
		// Fills the application's shared metrics object in place, then copies its pixel width and
		// height into the design size fields.
		getWindowManager().getDefaultDisplay().getMetrics(mApplication.metrics);
		mApplication.designWidth = mApplication.metrics.widthPixels;
		mApplication.designhight = mApplication.metrics.heightPixels;
	}

	@Override
	protected void onResume() {
		super.onResume();
		showCurrentTab();
	}

	public void onPause() {
		super.onPause();
	}

	public void initPush(){
	}

	private void showCurrentTab() {
		// Checking the button fires onCheckedChanged, which switches the tab; if the button is
		// already checked, no change fires.
		mRadioButtons[mCurrentTab].setChecked(true);
	}

	/**
	 * 初始化radioGroup的各个按钮
	 */
	private void initView() {
		initRadios();
		setupIntent();
	}

	private void initRadios() {
		mRadioButtons = new RadioButton[2];
		RadioGroup rg = (RadioGroup) this.findViewById(R.id.rg_tab_bottom);
		tags = new String[] {
				getString(R.string.main_tab_text1),
				getString(R.string.main_tab_text2)
				};
		for (int i = 0; i < mRadioButtons.length; i++) {
			String radioButtonStr = tags[i];
			// Buttons are found by tag, so the layout's tags must equal these strings, which
			// setupIntent also uses as tab tags; a missing tag gives null and fails on the next
			// line.
			mRadioButtons[i] = (RadioButton) rg.findViewWithTag(radioButtonStr);
			mRadioButtons[i].setOnCheckedChangeListener(this);
		}
	}

	private void setupIntent() {
		this.mTabHost.clearAllTabs();
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(R.string.main_tab_text1));
		mTabHost.addTab(tabSpec.setIndicator(getString(R.string.main_tab_text1)).setContent(mIndexIntent));
		
		tabSpec = mTabHost.newTabSpec(getString(R.string.main_tab_text2));
		mTabHost.addTab(tabSpec.setIndicator(getString(R.string.main_tab_text2)).setContent(mSecondIntent));
		
		tabSpec = mTabHost.newTabSpec(getString(R.string.main_tab_text3));
		mTabHost.addTab(tabSpec.setIndicator(getString(R.string.main_tab_text3)).setContent(mThirdIntent));
	}

	/**
	 * 当radiobutton按钮按下的时候改变相应的事件
	 */
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Unchecking the other button in the group also arrives here with isChecked false; only
		// the newly checked button acts.
		if ((isChecked) && (null != this.mTabHost)) {
			for (int i = 0; i < mRadioButtons.length; i++) {
				if (buttonView == mRadioButtons[i]) {
					mCurrentTab = i;
				}
			}
			mTabHost.setCurrentTabByTag((String) buttonView.getTag());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 200 with result code 100 changes the tab; the new index is applied by
		// the following onResume.
		if (requestCode == 200 && resultCode == 100) {
			int index = data.getIntExtra("index", 0);
			mCurrentTab = index;
		}
	}

	public void onBackPressed() {
		if(mCurrentTab!=0){
			
			// From any other tab, back returns to the first tab instead of exiting; checking its
			// button switches the tab through onCheckedChanged.
			mCurrentTab = 0;
			mRadioButtons[mCurrentTab].setChecked(true);
			
		}else{
			
			// Two-second window for exiting. The first press shows a toast and restarts the timer;
			// a second press within 2000 ms exits.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				String appName = getResources().getString(R.string.app_name);
				Toast.makeText(this, "再按一次退出" + appName, Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				super.onBackPressed();
			}
		}
	}
	
	Handler handler = new Handler(){
		public void handleMessage(final Message msg) {
			// A 200 reply uses the parsed server time; any other code takes the date from
			// DateAndTimeUtil instead.
			if (msg.what == 200) {
				dateNow = timeParser.timeResult;
				
			}else{
				dateNow = DateAndTimeUtil.getFormatString3("");
			}
			// Stores the chosen time and the local clock in milliseconds, joined by a tilde:
			// server 1000 and local 1500 give "1000~1500". The satellite request follows whichever
			// time source was used.
			ShareperfenceUtil.setServerTime(mContext,dateNow.getTime()+"~"+System.currentTimeMillis());
			getSat();
		}
	};
	
	Handler handler2 = new Handler(){
		public void handleMessage(final Message msg) {
			if (msg.what == 200) {
				// Only a 200 reply publishes the list and marks loading done; other codes change
				// nothing.
				MyApplication.instance.dataListAll = satParser.listEntity;
				MyApplication.loadTime = true;
			}
		}
	};
		
	 public void getTime(){
			timeParser = new GetTimeParser();
			HashMap<String, String> params = new HashMap<String, String>();
			
			MLHttpUtil.getTime(mContext, params, timeParser, handler);
	    }
	 
	 GetSatParser satParser;
	 public void getSat(){
		 satParser = new GetSatParser();
		 HashMap<String, String> params = new HashMap<String, String>();
			
		 MLHttpUtil.getSat(mContext, params, satParser, handler2);
	 }


}
