/*
 * Shows the moving ground swath of one satellite, named by the intent's "name" extra, on an AMap
 * map together with the user's located position. onResume starts a one-second tick that shows a
 * clock corrected by a stored server-time offset. On its first run the tick requests a batch of
 * track points, and on every run it redraws the map at the current playback index and then
 * advances that index. handler2 fills dataListAll with the first batch, and handler3 fills
 * dataListAll2 with a prefetched next batch that setSatData swaps in at the end of playback. The
 * location listener only builds marker and circle options; each redraw clears the map and re-adds
 * them.
 */
package com.renvoria.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.renvoria.app.entity.IndexStarEntity;
import com.renvoria.app.net.MLHttpUtil;
import com.renvoria.app.parser.GetSatAllParser1;
import com.renvoria.app.util.DateAndTimeUtil;
import com.renvoria.app.util.ShareperfenceUtil;
import com.weldeto.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//单颗卫星
public class OneStarActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Header controls wired in initView; the star chooser is hidden right after its listener is
	 * set, so its click case is only reachable if something shows it again.
	 */
	LinearLayout ll_choose_star;
	RelativeLayout rl_dingwei;
	RelativeLayout rl_add;
	RelativeLayout rl_reduce;

	private MapView mMapView;
	private AMap aMap;
	private UiSettings mUiSettings;// 设置地图属性

	/**
	 * Built by the location listener on a successful fix and re-added on every redraw, because
	 * clearOverlay removes all overlays including them; both stay null until the first fix.
	 */
	MarkerOptions marker;
	CircleOptions circle;

	TextView tv_time;

	// 定位相关
	public AMapLocationClient mLocationClient = null;
	/**
	 * Created at field initialisation so it already exists when initMapView hands it to the
	 * location client.
	 */
	public AMapLocationListener mLocationListener = new MyOnLocationListener();
	public AMapLocationClientOption mLocationOption = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 注意：在mMapView.onCreate(savedInstanceState);方法之前必须调用setContentView或者setView
		setView(R.layout.index_activity, LAYOUT_TYPE_HEADER);
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
		mMapView.onCreate(savedInstanceState);

		// Used both as the screen title and as the only satellite in every data request, through
		// getSatelliteNames.
		name = getIntent().getStringExtra("name");
		setTitle(HEADER_LEFT_MAIN_SHOW, name);
		initScreen();
		initMapView();
		initView();
	}

	String name = "";
	int screenHight = 0;
	int screenWidth = 0;

	public void initScreen() {
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHight = wm.getDefaultDisplay().getHeight();
	}

	private void initView() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		ll_choose_star = (LinearLayout) findViewById(R.id.ll_choose_star);
		rl_dingwei = (RelativeLayout) findViewById(R.id.rl_dingwei);
		rl_add = (RelativeLayout) findViewById(R.id.rl_add);
		rl_reduce = (RelativeLayout) findViewById(R.id.rl_reduce);
		ll_choose_star.setOnClickListener(this);
		rl_dingwei.setOnClickListener(this);
		rl_add.setOnClickListener(this);
		rl_reduce.setOnClickListener(this);
		ll_choose_star.setVisibility(View.GONE);
	}

	/**
	 * Must run after mMapView.onCreate, since getMap needs the created view; the null check keeps
	 * a second call from fetching a new map and settings object.
	 */
	public void initMapView() {
		if (aMap == null) {
			// 初始化地图
			aMap = mMapView.getMap();
			mUiSettings = aMap.getUiSettings();
		}
		aMap.moveCamera(CameraUpdateFactory.zoomTo(5.5f));
		// 设置我的定位按钮不显示
		mUiSettings.setMyLocationButtonEnabled(false);
		// Turns on the map's own location layer while its button stays hidden; the drawn position
		// comes from the marker and circle built in MyOnLocationListener.
		aMap.setMyLocationEnabled(true);
		// 初始化定位
		mLocationClient = new AMapLocationClient(getApplicationContext());
		// 设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();// 启动定位
		mUiSettings.setZoomControlsEnabled(false);// 设置地图默认的缩放按钮是否显示
		mUiSettings.setCompassEnabled(false);// 设置默认指南针是否显示
		mUiSettings.setZoomGesturesEnabled(true);// 是否支持缩放手势
		mUiSettings.setTiltGesturesEnabled(false);// 是否支持倾斜手势
		mUiSettings.setRotateGesturesEnabled(false);// 是否支持旋转手势
	}
	

	/**
	 * aMap.clear removes every marker, circle and polygon; any exception is dropped so a redraw
	 * tick carries on.
	 */
	public void clearOverlay() {
		try {
			aMap.clear();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_choose_star:
			Intent intent = new Intent(mContext, ChooseStarActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_dingwei:
			// Requests a fresh fix; the listener stops the client again after the first successful
			// result and replaces marker and circle.
			mLocationClient.startLocation();// 启动定位
			break;
		case R.id.rl_add:
			// Zooms by one level over 200 ms; startDraw reads the current zoom on each tick, so
			// the new level is kept while the camera follows the swath.
			aMap.animateCamera(CameraUpdateFactory.zoomIn(), 200, null);
			break;
		case R.id.rl_reduce:
			aMap.animateCamera(CameraUpdateFactory.zoomOut(), 200, null);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView.onPause()，暂停地图的绘制
		mMapView.onPause();
		isRunning = false;
		handler.removeCallbacks(runnable);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState(outState)，保存地图当前的状态
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mMapView.onResume()，重新绘制加载地图
		mMapView.onResume();
		isRunning = true;
		setTime();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
		mMapView.onDestroy();
		mMapView = null;
		if (null != mLocationClient) {
			/**
			 * 如果AMapLocationClient是在当前Activity实例化的，
			 * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
			 */
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		mLocationClient = null;
	}

	/**
	 * 定位监听
	 */
	public class MyOnLocationListener implements AMapLocationListener {
		@Override
		public void onLocationChanged(AMapLocation loc) {
			if (null != loc) {
				// 解析定位结果
				if (loc.getErrorCode() == 0) {
					// A single successful fix is enough, so updates stop here; error results leave
					// the client running and only log.
					mLocationClient.stopLocation();
					LatLng local = new LatLng(loc.getLatitude(),
							loc.getLongitude());
					marker = new MarkerOptions()
							.position(local)
							.anchor(0.5f, 0.5f)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
					// Radius 500 is in metres; 0x3F0000FF is blue at about a quarter opacity,
					// drawn under a one-pixel blue outline.
					circle = new CircleOptions().center(local).radius(500)
							.fillColor(0x3F0000FF).strokeColor(Color.BLUE).strokeWidth(1);
				} else {
					Log.e("AmapError", "location Error, ErrCode:" + loc.getErrorCode() + ", errInfo:" + loc.getErrorInfo());
				}
			}
		}
	}

	/**
	 * Carries no messages; it only schedules the one-second runnable.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
		};
	};
	/**
	 * Runs once per second, and only while isRunning is true. onPause sets it false and removes the
	 * queued tick, so the loop stops there and onResume starts it again through setTime.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (isRunning) {
				// The stored value is two longs joined by "~". The shown clock is now plus the
				// first minus the second, so "5000~2000" runs it 3000 ms ahead of the device
				// clock.
				String[] array = ShareperfenceUtil.getServerTime(mContext)
						.split("~");
				long time1 = Long.parseLong(array[0]);
				long time2 = Long.parseLong(array[1]);
				time1 = System.currentTimeMillis() + time1 - time2;
				String timeString = DateAndTimeUtil.getFormatString1(time1);
				tv_time.setText("北京时间  " + timeString);
				handler.postDelayed(runnable, 1000);
				// Only the first tick, or one after a failed response sets the flag again, sends
				// the initial request; the query time is the corrected clock.
				if (needGetData) {
					needGetData = false;
					getSatData(DateAndTimeUtil.getFormatLong3(time1));
				}
				setSatData();
			}
		}
	};

	public void setTime() {
		handler.postDelayed(runnable, 1000);
	}

	/**
	 * Cleared before each initial request and set again by handler2 on failure, so a failed
	 * request is retried one tick later.
	 */
	boolean needGetData = true;
	boolean isRunning = true;

	public void dealHeaderClick(int type) {
		switch (type) {
		// The header's back button closes this screen. Other types are ignored.
		case HEADER_LEFT:
			finish();
			break;

		default:
			break;
		}
	}

	GetSatAllParser1 satAllParser;

	/**
	 * The parser is kept in a field because handler2 reads its listEntityAll when the response
	 * arrives.
	 */
	public void getSatData(String time) {
		satAllParser = new GetSatAllParser1();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("time", time);
		params.put("satellites", getSatelliteNames());
		MLHttpUtil.getAllSat1(mContext, params, satAllParser, handler2);
	}

	Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.i("aa", "msg.what -->" + msg.what);
			// Status 200 installs the new batch and restarts playback at index 0; any other code
			// re-arms needGetData.
			if (msg.what == 200) {
				Log.i("aa", "size-->" + satAllParser.listEntityAll.size());
				dataListAll = satAllParser.listEntityAll;
				index = 0;
				needNextData = true;
			} else {
				needGetData = true;
			}
		};
	};

	/**
	 * Builds a JSON-style array holding one name; name X gives ["X"].
	 */
	public String getSatelliteNames() {
		String result = "[\"" + name + "\"]";
		Log.i("aa", "satellites--->" + result);
		return result;
	}

	/**
	 * One inner list per satellite, each a time-ordered run of swath edge points; setSatData
	 * measures playback against the first list only.
	 */
	public ArrayList<ArrayList<IndexStarEntity>> dataListAll = null;
	boolean needNextData = true;
	/**
	 * Playback position shared by setSatData and startDraw; it stops at size - 1 until a new batch
	 * is swapped in.
	 */
	int index = 0;

	public void setSatData() {
		if (dataListAll != null && dataListAll.size() > 0) {
			// Prefetch begins once playback passes half the batch; with 100 points this is index
			// 51. The next request starts from the time of the batch's last point.
			if (index > dataListAll.get(0).size() / 2) {
				// needNextData keeps the request to one per batch. handler3 sets it back to true
				// on failure, so the request is retried; the swap sets it for the new batch.
				if (needNextData) {
					needNextData = false;
					int size = dataListAll.get(0).size();
					String time = dataListAll.get(0).get(size - 1).time;
					getSatData2(time);
				}
			}
			int size = dataListAll.get(0).size();
			// The swap happens only if the next batch has already arrived; until then playback
			// holds at the last point. The swapped-in batch leaves dataListAll2, so it plays once.
			if (index == size - 1) {
				if (dataListAll2 != null && dataListAll2.size() > 0) {
					dataListAll = dataListAll2;
					dataListAll2 = null;
					index = 0;
					needNextData = true;
				}
			}

			startNextStarData();
			// Advances one point per tick but never beyond the last index, so a stalled prefetch
			// freezes the swath rather than overrunning the list.
			if (index < dataListAll.get(0).size() - 1) {
				index++;
			}
		}
	}

	/**
	 * Clears and rebuilds the whole map on each tick; list i takes color i % 5, so a sixth list
	 * would reuse the first color.
	 */
	public void startNextStarData() {
		clearOverlay();
		if (marker != null && circle != null) {
			aMap.addMarker(marker);
			aMap.addCircle(circle);
		}
		for (int i = 0; i < dataListAll.size(); i++) {
			ArrayList<IndexStarEntity> listEntity = dataListAll.get(i);
			startDraw(listEntity, color[i % color.length]);
		}
	}

	GetSatAllParser1 satAllParser2;

	/**
	 * Uses its own parser and handler3 so a prefetch response never replaces the batch still
	 * playing.
	 */
	public void getSatData2(String time) {
		satAllParser2 = new GetSatAllParser1();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("time", time);
		params.put("satellites", getSatelliteNames());
		MLHttpUtil.getAllSat1(mContext, params, satAllParser2, handler3);
	}

	Handler handler3 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.i("aa", "msg.what -->" + msg.what);
			if (msg.what == 200) {
				Log.i("aa", "size-->" + satAllParser2.listEntityAll.size());
				// Stored only; setSatData adopts it when index reaches the last point, and
				// needNextData stays false until then so no duplicate request is sent.
				dataListAll2 = satAllParser2.listEntityAll;
			} else {
				needNextData = true;
			}
		};
	};
	public ArrayList<ArrayList<IndexStarEntity>> dataListAll2 = null;

	/**
	 * Number of points the drawn swath spans behind the current index.
	 */
	int showWidth = 60;

	/**
	 * The first four colors are about 60% opaque (alpha 0x99); the fifth is fully opaque.
	 */
	int[] color = { 0x994D90FB, 0x99FDB425, 0x996B9F41, 0x999F4191,
			0xFF11E4BF, };

	public void startDraw(ArrayList<IndexStarEntity> listEntity,int color) {
		IndexStarEntity entity1;
		IndexStarEntity entity2;
		/* 取当前索引前showWidth个点到当前点之间的区段 */
		if (index < showWidth) {
			// With showWidth 60: index 10 spans points 0 to 10; index 100 in a 300-point list
			// spans 40 to 100; once index reaches size - 60 the end is pinned to the last point.
			entity1 = listEntity.get(0);
			entity2 = listEntity.get(index);
		} else if (index >= listEntity.size() - showWidth) {
			entity1 = listEntity.get(index - showWidth);
			entity2 = listEntity.get(listEntity.size() - 1);
		} else {
			entity1 = listEntity.get(index - showWidth);
			entity2 = listEntity.get(index);
		}
		LatLng pt1 = new LatLng(entity1.leftLat, entity1.leftLon);
		LatLng pt2 = new LatLng(entity1.rightLat, entity1.rightLon);

		LatLng pt3 = new LatLng(entity2.leftLat, entity2.leftLon);
		LatLng pt4 = new LatLng(entity2.rightLat, entity2.rightLon);
		Log.i("aa", "index-->" + index);
		Log.i("aa", entity1.toString());
		Log.i("aa", entity2.toString());
		// Vertices go left, right along the older edge, then right, left along the newer one, so
		// the four corners form an outline that does not cross itself.
		List<LatLng> pts = new ArrayList<LatLng>();
		pts.add(pt1);
		pts.add(pt2);
		pts.add(pt4);
		pts.add(pt3);
		aMap.addPolygon(new PolygonOptions()
				.addAll(pts)
				.fillColor(color).strokeColor(0).strokeWidth(0.1f));

		
		// The average of the four corners centres the camera on the swath while the user's zoom is
		// kept, so the map follows the satellite.
		double lat = (entity1.leftLat + entity1.rightLat + entity2.leftLat + entity2.rightLat) / 4;
		double lon = (entity1.leftLon + entity1.rightLon + entity2.leftLon + entity2.rightLon) / 4;
		LatLng latLng = new LatLng(lat, lon);
		float zoom = aMap.getCameraPosition().zoom;
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
		
		// Shifts the label 50 pixels right of the centre in screen space and converts back, so the
		// offset stays the same on screen at every zoom; anchor (0, 0.5) puts the label's left
		// middle there.
		Point p = aMap.getProjection().toScreenLocation(new LatLng(lat,lon));
		p.x = p.x + 50;
		LatLng pointTv = aMap.getProjection().fromScreenLocation(p);
		
		BitmapDescriptor bitmapDes;
		// Label bitmaps are cached by the first point's satellite name, so a view is inflated once
		// per satellite instead of on every tick.
		if (!bitDes.containsKey(listEntity.get(0).satellite)) {
			View infoView = mInflater.inflate(R.layout.map_name_item, null);
			final TextView tv = (TextView) infoView.findViewById(R.id.tv_name);
			tv.setText(listEntity.get(index).satellite);
			bitmapDes = BitmapDescriptorFactory.fromView(infoView);
			bitDes.put(listEntity.get(0).satellite, bitmapDes);
		} else {
			bitmapDes = bitDes.get(listEntity.get(0).satellite);
		}
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(pointTv).anchor(0, 0.5f);
		markerOption.icon(bitmapDes);
		aMap.addMarker(markerOption);
	}

	HashMap<String, BitmapDescriptor> bitDes = new HashMap<String, BitmapDescriptor>();
}
