/*
 * Shows a map with a fixed square frame in the middle of the screen and runs a satellite query for
 * the area inside that frame. On submit, getMoniData turns the frame's four corners into map
 * coordinates and adds a time window and the chosen satellites, each as a JSON string. It sends
 * all three through MLHttpUtil, with GetMoniParser parsing the reply and handler2 receiving the
 * outcome. On success the handler hands the parsed list to MyApplication and opens the result
 * screen. It then stores the query as one of the last three records: a file name in shared
 * preferences plus a cache file. The bottom tabs and the back key return to the caller with result
 * code 100 and a tab index.
 */
package com.renvoria.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.renvoria.app.MyApplication;
import com.renvoria.app.entity.ChuanShowEntity;
import com.renvoria.app.entity.MoniEntity;
import com.renvoria.app.entity.RecordSPEntity;
import com.renvoria.app.entity.StarShowEntity;
import com.renvoria.app.net.MLHttpUtil;
import com.renvoria.app.parser.GetMoniParser;
import com.renvoria.app.util.DateAndTimeUtil;
import com.renvoria.app.util.SDcardUtil;
import com.renvoria.app.util.ScreenInfo;
import com.renvoria.app.util.ShareperfenceUtil;
import com.renvoria.app.util.StringUtil;
import com.weldeto.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高德地图界面
 */
public class SecondActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Three bottom tab buttons, found by tag strings from resources; index 1 is this screen's own
	 * tab.
	 */
	private RadioButton[] mRadioButtons;
	RelativeLayout rl_dingwei;
	RelativeLayout rl_add, rl_reduce;
	View rl_history;
	TextView tv_num;
	ImageView iv_cover;
	View rl_showcover;
	Button btn_submit;
	private AMap aMap;
	private MapView mMapView;
	private UiSettings mUiSettings;

	/**
	 * Set from the parser when a query succeeds, then shared through MyApplication with the result
	 * screen.
	 */
	public List<MoniEntity> listEntity;
	// 定位
	public AMapLocationClient mLocationClient = null;
	/**
	 * Created at field initialisation, so it already exists when initMapView registers it with the
	 * location client.
	 */
	public AMapLocationListener mLocationListener = new MyOnLocationListener();
	public AMapLocationClientOption mLocationOption = null;
	/**
	 * Both are rebuilt around the current position on every successful location fix; the circle
	 * has a 500 metre radius.
	 */
	MarkerOptions marker;
	CircleOptions circle;

	/**
	 * Map coordinates of the frame's corners, clockwise from top-left (1 top-left, 2 top-right, 3
	 * bottom-right, 4 bottom-left), refreshed by each getLatLng call.
	 */
	public LatLng mLat1;
	public LatLng mLat2;
	public LatLng mLat3;
	public LatLng mLat4;
	/**
	 * The three JSON request parameters; getFileName hashes their concatenation into the record
	 * and cache file name.
	 */
	String geom;
	String period;
	String satsen;
	/**
	 * Replaced on each submit; handler2 reads its listEntity and saveData reads its resultString.
	 */
	GetMoniParser moniParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_activity);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 展示地图必须重写该方法
		mMapView.onCreate(savedInstanceState);
		initRadios();
		initView();
		initCoverView();
		// Runs after mMapView.onCreate, so getMap returns a map that is ready for camera and UI
		// settings.
		initMapView();
	}

	/**
	 * 底部按钮初始化
	 */
	private void initRadios() {
		mRadioButtons = new RadioButton[3];
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_tab_bottom);
		String[] tags = { getString(R.string.main_tab_text1),
				getString(R.string.main_tab_text2),
				getString(R.string.main_tab_text3) };

		for (int i = 0; i < mRadioButtons.length; i++) {
			String radioButtonStr = tags[i];
			mRadioButtons[i] = (RadioButton) radioGroup
					.findViewWithTag(radioButtonStr);
			mRadioButtons[i].setOnCheckedChangeListener(this);
			Drawable[] drawables = mRadioButtons[i].getCompoundDrawables();
			// Index 1 of the compound drawables is the top one; it is resized to an 18dp square
			// before being set back as the only drawable.
			drawables[1].setBounds(0, 0,
					ScreenInfo.dip2px(mContext, 18), ScreenInfo.dip2px(mContext, 18)); // 第一个0是距左边距离，第二个0是距上边距离，18dp分别是长宽
			mRadioButtons[i].setCompoundDrawables(null, drawables[1], null,
					null); // 只放上面
		}
		// Checking tab 1 fires onCheckedChanged, but that handler ignores this button, so the
		// screen stays open.
		mRadioButtons[1].setChecked(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Acts only on a button becoming checked, never on the uncheck event. Tapping tab 2, for
		// example, returns index 2 with result code 100 and closes without animation.
		if (isChecked && buttonView != mRadioButtons[1]) {
			int index = 0;
			if (buttonView == mRadioButtons[0]) {
				index = 0;
			}
			if (buttonView == mRadioButtons[2]) {
				index = 2;
			}
			Intent intent = new Intent();
			intent.putExtra("index", index);
			setResult(100, intent);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	private void initView() {
		rl_dingwei = (RelativeLayout)findViewById(R.id.rl_dingwei);
		rl_add = (RelativeLayout)findViewById(R.id.rl_add);
		rl_reduce = (RelativeLayout)findViewById(R.id.rl_reduce);
		rl_history = findViewById(R.id.rl_history);
		tv_num = (TextView)findViewById(R.id.tv_num);

		// The activity is the click listener for these views; its onClick override sorts the
		// clicks by view id.
		rl_dingwei.setOnClickListener(this);
		rl_add.setOnClickListener(this);
		rl_reduce.setOnClickListener(this);
		rl_history.setOnClickListener(this);
	}

	/**
	 * 初始化选框，宽高为屏幕宽度的3/8并居中
	 */
	@SuppressWarnings("deprecation")
	public void initCoverView() {
		iv_cover = (ImageView)findViewById(R.id.iv_cover);
		rl_showcover = findViewById(R.id.rl_showcover);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		
		// Multiplies before dividing in integer arithmetic: a 1080 px wide screen gives 1080 * 3 /
		// 8 = 405 px.
		int width = ScreenInfo.getScreenInfo(mContext).widthPixels * 3 / 8;
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl_showcover.setLayoutParams(lp1);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The image is width by width, so the query frame is a pixel square.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width, width);
		iv_cover.setLayoutParams(lp2);
	}

	/**
	 * 初始化地图
	 */
	public void initMapView() {
		// The map and its UI settings are fetched only once; later calls reuse them.
		if (aMap == null) {
			aMap = mMapView.getMap();
			mUiSettings = aMap.getUiSettings();
		}
		aMap.moveCamera(CameraUpdateFactory.zoomTo(5.5f));
		mUiSettings.setMyLocationButtonEnabled(false);
		// The built-in location layer is shown, but its button is hidden; rl_dingwei restarts
		// location instead.
		aMap.setMyLocationEnabled(true);

		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(mLocationListener);
		mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationClient.setLocationOption(mLocationOption);
		// Location keeps running until the first successful fix stops it in the listener, or until
		// onDestroy.
		mLocationClient.startLocation();
		// 地图空间设置
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setCompassEnabled(false);// 指南针
		mUiSettings.setZoomGesturesEnabled(true);
		mUiSettings.setTiltGesturesEnabled(false);// 倾斜手势
		mUiSettings.setRotateGesturesEnabled(false);// 旋转手势
	}

	public class MyOnLocationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				// Error code 0 is a good fix. Stopping here keeps later fixes from re-centring the
				// camera while the user pans.
				if (amapLocation.getErrorCode() == 0) {
					mLocationClient.stopLocation();
					LatLng lat = new LatLng(amapLocation.getLatitude(),
							amapLocation.getLongitude());// 获得当前经纬度
					// Keeps the current zoom level and only changes the centre.
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lat, aMap.getCameraPosition().zoom));// 移动到当前位置
					marker = new MarkerOptions().position(lat).anchor(0.5f, 0.5f)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
					// 创建圆
					circle = new CircleOptions().center(lat).radius(500).fillColor(0x3f71bde5).strokeColor(Color.BLUE).strokeWidth(1);
				} else {
					// 如果定位失败，日志错误信息
					Log.e("AmapError",
							"location Error, ErrCode:"
									+ amapLocation.getErrorCode() + ", errInfo:"
									+ amapLocation.getErrorInfo());
				}
			}
		}

	}

	/**
	 * 清楚点覆盖物
	 */
	public void clearOverlay() {
		// Removes every overlay on the map; any exception is swallowed.
		try {
			aMap.clear();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit://提交
			getMoniData();
			break;
		case R.id.rl_dingwei:// 定位
			// Restarts location; the listener stops it again after the next good fix.
			mLocationClient.startLocation();
			break;
		case R.id.rl_add:// 放大
			aMap.animateCamera(CameraUpdateFactory.zoomIn(), 200, null);
			break;
		case R.id.rl_reduce:// 缩小
			aMap.animateCamera(CameraUpdateFactory.zoomOut(), 200, null);
			break;
		case R.id.rl_history:// 历史
			// The history screen opens only when at least one record is saved.
			if (getRecordSize()>0) {
				Intent intent = new Intent(mContext, MoniRecordActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
		// The map is hidden while paused; onResume makes it visible again.
		mMapView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在activity执行onSaveInstanceState时执行mMapView. onSaveInstanceState
		// (outState)，实现地图生命周期管理
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// Refreshes the count whenever the screen returns, since saveResult may have added a
		// record while the result screen was on top.
		tv_num.setText(getRecordSize()+"");
		mMapView.setVisibility(View.VISIBLE);
	}

	/**
	 * 销毁
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		mMapView.onDestroy();
		mMapView = null;
		if (null != mLocationClient) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = null;
	}

	@Override
	public void dealHeaderClick(int id) {

	}

	/**
	 * Created on the main thread, so handleMessage runs there. A what value of 200 is treated as
	 * success; any other value shows the default toast.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("aa", "what-->" + msg.what);
			stopProgressDialog();
			if (msg.what == 200) {
				listEntity = moniParser.listEntity;
				Log.i("aa", "size-->" + listEntity.size());
				if (null != listEntity && listEntity.size()!=0) {
					// The zoom and the list go through the MyApplication instance rather than the
					// intent.
					float zoom = aMap.getCameraPosition().zoom;
					MyApplication.instance.curZoom = zoom;
					MyApplication.instance.listEntity = SecondActivity.this.listEntity;
					Intent intent = new Intent(mContext, MoniResultActivity.class);
					intent.putExtra("geom", geom);
					// Same MD5 name that saveResult writes, so the result screen and the cache
					// file refer to one record.
					String fileName = getFileName();
					intent.putExtra("filename", fileName);
					startActivity(intent);
					// Runs on the main thread after the result screen starts, storing the record
					// name before the cache file is written.
					saveResult();
				}else {
					toast("该区域在未来7天内没有列表中的卫星访问或者卫星列表是空的，请勾选需要的卫星");
				}
			} else {
				toast();
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		// Back behaves like choosing tab 0.
		Intent intent = new Intent();
		intent.putExtra("index", 0);
		setResult(100, intent);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * 获取经纬度，时间，卫星信息，调用搜索，转到结果界面
	 */
	public void getMoniData() {
		// These three values stay in fields because getFileName and saveData read them again when
		// the response arrives.
		geom = getLatLng();
		period = getTime();
		satsen = getSatData();
		// An empty satellite selection ends here with a toast and sends no request.
		if (TextUtils.isEmpty(satsen)) {
			toast("该区域在未来7天内没有列表中的卫星访问或者卫星列表是空的，请勾选需要的卫星");
			return;
		}
		startProgressDialog();
		moniParser = new GetMoniParser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("geom", geom);
		params.put("period", period);
		params.put("satsen", satsen);
		MLHttpUtil.getMoniSat(mContext, params, moniParser, handler2);
	}

	/**
	 * 经纬度转换
	 * 
	 * @return geom
	 */
	public String getLatLng() {
		// Builds each corner from the frame's top-left offset, then adds the image's right and
		// bottom edges. With left 337, top 800 and image right 405, the top-right point is (742,
		// 800).
		int point1X = rl_showcover.getLeft();
		int point1Y = rl_showcover.getTop();
		Point pointText1 = new Point(point1X, point1Y);
		mLat1 = aMap.getProjection().fromScreenLocation(pointText1);
		//mLat2。。。。。。。。。
		int point2X = point1X+iv_cover.getRight();
		int point2Y = point1Y;
		Point pointText2 = new Point(point2X, point2Y);
		mLat2 = aMap.getProjection().fromScreenLocation(pointText2);
		//mLat3。。。。。。。。。
		int point3X = point1X+iv_cover.getRight();
		int point3Y = point1Y+iv_cover.getBottom();
		Point pointText3 = new Point(point3X, point3Y);
		mLat3 = aMap.getProjection().fromScreenLocation(pointText3);
		//mLat4。。。。。。。。。
		int point4X = point1X;
		int point4Y = point1Y+iv_cover.getBottom();
		Point pointText4 = new Point(point4X, point4Y);
		mLat4 = aMap.getProjection().fromScreenLocation(pointText4);
		//测试
		Log.i("aa", "mLat1~~" + mLat1.latitude + "~~" + mLat1.longitude);
		Log.i("aa", "mLat2~~" + mLat2.latitude + "~~" + mLat2.longitude);
		Log.i("aa", "mLat3~~" + mLat3.latitude + "~~" + mLat3.longitude);
		Log.i("aa", "mLat4~~" + mLat4.latitude + "~~" + mLat4.longitude);
		//json
		JSONArray array = new JSONArray();
		JSONObject obj1 = new JSONObject();
		JSONObject obj2 = new JSONObject();
		JSONObject obj3 = new JSONObject();
		JSONObject obj4 = new JSONObject();
		try {
			obj1.put("lat", mLat1.latitude);
			obj1.put("lon", mLat1.longitude);
			obj2.put("lat", mLat2.latitude);
			obj2.put("lon", mLat2.longitude);
			obj3.put("lat", mLat3.latitude);
			obj3.put("lon", mLat3.longitude);
			obj4.put("lat", mLat4.latitude);
			obj4.put("lon", mLat4.longitude);
			array.put(obj1);
			array.put(obj2);
			array.put(obj3);
			array.put(obj4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = array.toString();
		Log.i("aa", "result~~" + result);
		return result;
	}

	/**
	 * 获取时间
	 * 
	 * @return
	 */
	public String getTime() {
		// The stored value has the form "a~b". The start time is now + a - b, so with a = 1000 and
		// b = 400 it is now + 600 ms. A value without "~" or with non-numeric parts throws.
		String time = ShareperfenceUtil.getServerTime(mContext);
		String[] array = time.split("~");
		long time1 = Long.parseLong(array[0]);
		long time2 = Long.parseLong(array[1]);
		time1 = System.currentTimeMillis()+time1-time2;
		String timeString = DateAndTimeUtil.getFormatLong3(time1);
		// Type 0, 1 or 2 gives a window of 7, 10 or 15 days; any other type leaves a single day.
		int type = ShareperfenceUtil.getTime(mContext);// 获取计算的类型标记
		// 1000*60*60*24 = 86,400,000 fits in an int before it widens to long, so the later
		// multiplications by 7, 10 or 15 happen in long.
		long addTime = 1000 * 60 * 60 * 24;// 天数转换，
		switch (type) {
		case 0:
			addTime = addTime * 7;
			break;
		case 1:
			addTime = addTime * 10;
			break;
		case 2:
			addTime = addTime * 15;
			break;
		default:
			break;
		}
		String timeString2 = DateAndTimeUtil.getFormatLong3(time1 + addTime);
		JSONObject obj1 = new JSONObject();
		try {
			obj1.put("start", timeString);
			obj1.put("stop", timeString2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = obj1.toString();
		Log.i("aa", "result~~" + result);
		return result;
	}
	/**
	 * Cleared at the start of every getSatData call.
	 */
	ArrayList<String> listChoose = new ArrayList<String>();
	/**
	 * 获取用户选择的卫星信息
	 * 
	 * @return
	 */
	public String getSatData() {
		String result = "";
		listChoose.clear();
		// "-1" selects every satellite in MyApplication.dataListAll. Any other non-empty value is
		// a "#"-separated list of "satellite,sensor" pairs. Empty yields no satellites.
		String choose = ShareperfenceUtil.getSat(mContext);
		JSONArray array = new JSONArray();
		// "satellite": "LandSat 8",
		// "sensor": [
		// "TM",
		// "MS",
		// "ETM+"
		// ]
		try{
		if (!TextUtils.isEmpty(choose)) {
			if (!choose.equals("-1")) {//主页面选择
				String[] splits = choose.split("#");
				for (int i = 0; i < splits.length; i++) {
					listChoose.add(splits[i]);
				}
				String curWeiName = "";
				JSONArray array2 = null;
				for (int i = 0; i < listChoose.size(); i++) {
					String data = listChoose.get(i);
					// Each entry needs a comma: without one, index 1 throws
					// ArrayIndexOutOfBoundsException, which the JSONException catch does not
					// handle.
					String weiName = data.split(",")[0];
					String senName = data.split(",")[1];
					// Groups only consecutive entries. "A,x#A,y#B,z" gives A with [x,y] and B with
					// [z], while "A,x#B,z#A,y" gives two separate A objects.
					if (!weiName.equals(curWeiName)) {
						JSONObject object = new JSONObject();
						array2 = new JSONArray();
						curWeiName = weiName;
						object.put("satellite", weiName);
						object.put("sensor", array2);
						array2.put(senName);
						array.put(object);
					} else {
						array2.put(senName);
					}
				}
			}else {
				List<StarShowEntity> listData=MyApplication.instance.dataListAll;
				if (listData != null && listData.size() > 0) {
					for (int i = 0; i < listData.size(); i++) {
						JSONObject object = new JSONObject();
						StarShowEntity entity = listData.get(i);
						String name=entity.name;
						object.put("satellite", name);
						JSONArray array2 = new JSONArray();
						List<ChuanShowEntity> listChuan = entity.sensors;
						for (int j = 0; j < listChuan.size(); j++) {
							array2.put(listChuan.get(j).name);
						}
						object.put("sensor", array2);
						array.put(object);
					}
				}
			}
		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty array returns "", which getMoniData treats as no selection.
		if (array.length()>0) {
			result = array.toString();
		}
		Log.i("aa", "result-->" + result);
		return result;
	}
	/**
	 * 记录存储有关系，必须住UI线程保证先存--》文件
	 */
	public void saveResult(){
		ArrayList<String> nameList = new ArrayList<String>();
		String recordS = ShareperfenceUtil.getRecord(mContext);
		Log.i("aa", "get--->"+recordS);
		if (!TextUtils.isEmpty(recordS)) {
			String[] sArray  = recordS.split("#");
			for(String ss:sArray){
				nameList.add(ss);
			}
		}
		//add
		String fileName = getFileName();
		// Repeating an identical query adds its name again; duplicates are not removed.
		nameList.add(fileName);
		// Keeps the three newest names. "a#b#c" plus d becomes "b#c#d"; only one is dropped
		// because the stored list holds at most three when written here.
		if (nameList.size()>3) {
			nameList.remove(0);
		}
		String saveName = "";
		for( int i = 0;i<nameList.size();i++){
			
			String ss = nameList.get(i);
			if (i == 0) {
				saveName = saveName+ss;
			}else {
				saveName = saveName+"#"+ss;
			}
		}
		ShareperfenceUtil.setRecord(mContext, saveName);
		Log.i("aa", "set--->"+saveName);
		//保存到文件
		saveData(fileName);
	}
	/**
	 * 由geom、period、satsen生成MD5文件名
	 * 
	 * @return
	 */
	public String getFileName(){
		String fileName = geom + period + satsen;
		// The same area, period and satellites always give the same name, so a repeat query writes
		// to the same cache file.
		return StringUtil.getMD5Str(fileName);
	}
	/**
	 * 记录条数
	 * 
	 * @return
	 */
	public int getRecordSize(){
		ArrayList<String> nameList = new ArrayList<String>();
		String recordS = ShareperfenceUtil.getRecord(mContext);
		Log.i("aa", "get--->"+recordS);
		if (!TextUtils.isEmpty(recordS)) {
			String[] sArray  = recordS.split("#");
			for(String ss:sArray){
				nameList.add(ss);
			}
		}
		// Counts the "#"-separated names; an empty or missing record gives 0.
		return nameList.size();
	}
	
	/**
	 * 保存结果到缓存文件
	 * 
	 * @param filename
	 */
	public void saveData(String filename){
		RecordSPEntity entity = new RecordSPEntity();
		entity.geom = geom;
		entity.period = period;
		entity.satsen = satsen;
		// The parser of the latest submit supplies the raw result stored with the three request
		// strings.
		entity.result = moniParser.resultString;
		SDcardUtil.writeCache(filename, entity, mContext);
	}
}
