/*
 * Shows a full-screen splash while it requests intro images, then after a fixed delay moves on to
 * the intro screen or the main tab screen. handler2 stores the parsed image list when the request
 * answers with 200. The delayed message to handler then checks that list: a non-empty list goes
 * through MyApplication.instance.resultList to IntroductActivity, otherwise Main3Activity opens.
 * handler also takes progress messages with what 0, which readAsset sends while it sorts a
 * satellite asset into two lists by id.
 */
package com.renvoria.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvoria.app.MyApplication;
import com.renvoria.app.entity.ImagesEntity;
import com.renvoria.app.entity.StarEntity;
import com.renvoria.app.net.MLHttpUtil;
import com.renvoria.app.parser.GetImagesParser;
import com.weldeto.app.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class MainSplashActivity extends Activity {
	TextView progress_line_tv;
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			Intent intent = null;
			
			// What 0 is a progress update whose obj is an Integer count; every other code means
			// leave the splash.
			if(msg.what == 0){
				
				int index = (Integer)msg.obj;
				progress_line_tv.setText("loading..." + index);
								
			}else {
				if(resultList!=null&&resultList.size()>0){
					intent = new Intent(mContext, IntroductActivity.class);
					MyApplication.instance.resultList = resultList;
				}else{
					intent = new Intent(mContext, Main3Activity.class);
				}
				startActivity(intent);
				finish();
				// Passing 0 for both removes the switch animation.
				overridePendingTransition(0, 0);
			}
		};
	};
	Handler handler2 = new Handler() {
		public void handleMessage(final android.os.Message msg) {
			if (msg.what == 200) {
				// If no 200 reply arrives before the 5000 ms delay ends, resultList is still null
				// and the splash goes to Main3Activity.
				resultList = imageParser.resultList;
			}
		};
	};
	public ArrayList<ImagesEntity> resultList;

	public static final String assetName = "SGP4_BLH.TXT";
	public static final int ANIMATION_END_MSG = 1;
	MyApplication mApplication = null;
	ArrayList<StarEntity> dataList1 = null;
	ArrayList<StarEntity> dataList2 = null;
	Context mContext;
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		mContext = this;
		mApplication = (MyApplication) getApplication();
		progress_line_tv = (TextView) findViewById(R.id.progress_line_tv);
		getImage();
		
		// After 5000 ms the handler leaves: to the intro when images came, else to Main3Activity.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(ANIMATION_END_MSG);
			}
		}, 5000);
	}

	public void loadData() {
		// Reads on a background thread, then keeps entries 400 to 899 of dataList1, 500 in all.
		// dataList1 must hold at least 900 entries, or get throws IndexOutOfBoundsException and
		// the thread ends.
		new Thread(new Runnable() {

			@Override
			public void run() {
				dataList1 = new ArrayList<StarEntity>();
				dataList2 = new ArrayList<StarEntity>();
				readAsset(assetName);
				
				ArrayList<StarEntity> dataList = new ArrayList<StarEntity>();
				for (int i = 400; i < 900; i++) {
					dataList.add(dataList1.get(i));
				}
				mApplication.dataList1 = dataList;
				
			}
		}).start();

	}

	public String readAsset(String name) {
		String result = "";
		InputStreamReader isr = null;
		BufferedReader br = null;
		try {
			// Decoded as GB2312, the charset the header check against the Chinese header text
			// relies on.
			isr = new InputStreamReader(getResources().getAssets()
					.open(name), "gb2312");

			br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null) {
				// Lines are appended with no separator, so the returned text runs them together.
				result += line;
				// Split on single spaces, so two spaces in a row give an empty field.
				String[] s1 = line.trim().split(" ");
				
				// 跳过表头行
				if(!s1[0].contains("卫星名")){
				
					StarEntity entity = new StarEntity();
					entity.setData(s1);
					
					// Only ids 34508 and 34509 are kept; other rows are parsed and dropped, though
					// a progress message is still sent for them.
					if (entity.starid == 34508) {
						dataList1.add(entity);
					} else if (entity.starid == 34509) {
						dataList2.add(entity);
					} 
					Message msg = new Message();
					msg.what = 0;
					msg.obj = dataList1.size() + dataList2.size();
					handler.sendMessage(msg);
				
				}
			}

			// ANIMATION_END_MSG makes the handler leave the splash screen.
			Message msg = new Message();
			msg.what = ANIMATION_END_MSG;
			msg.obj = dataList1.size() + dataList2.size();
			handler.sendMessage(msg);

			Log.i("aa", "dataList1-->" + dataList1.size());
			Log.i("aa", "dataList2-->" + dataList2.size());			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing asset, returns an empty string and sends no end
			// message from here.
			result = "";
		} finally {
			try {
				if (isr != null) {
					isr.close();
				}
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	GetImagesParser imageParser;
	public void getImage(){
		imageParser = new GetImagesParser();
		HashMap<String, String> params = new HashMap<String, String>();
		
		MLHttpUtil.getImage(mContext, params, imageParser, handler2);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the splash early, e.g. by back, drops the pending 5 s hand-over.
		handler.removeCallbacksAndMessages(null);
	}
	
}
