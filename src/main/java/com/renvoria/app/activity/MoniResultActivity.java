/*
 * Shows simulation results on an AMap map in three tab-chosen modes: a report list, a static view
 * that fills each result's four-point footprint as a colored polygon and saves a map screenshot,
 * and a timed playback. onCreate reads the area geometry and output file name from the intent and
 * takes the shared result list from MyApplication. It then opens in the static mode. Playback
 * turns the results' start and stop strings into a sorted timeline, then a Handler steps through
 * it each second, clearing the map and drawing each active footprint partly filled by elapsed
 * time.
 */
package com.renvoria.app.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.renvoria.app.MyApplication;
import com.renvoria.app.adapter.MoniResultAdapter;
import com.renvoria.app.entity.MoniEntity;
import com.renvoria.app.util.DateAndTimeUtil;
import com.renvoria.app.util.SDcardUtil;
import com.renvoria.app.util.ShareperfenceUtil;
import com.weldeto.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * curState, hasinit and isRunning together decide what initState shows and whether the playback
 * loop keeps posting itself.
 */
public class MoniResultActivity extends BaseActivity implements View.OnClickListener{
	private MapView mMapView;
	private AMap aMap;
	private UiSettings mUiSettings;
	TextView tv_time;
	TextView tv_monibaogao;
	TextView tv_jingtaimoni;
	TextView tv_dongtaimoni;
	ListView lv_baogao;
	View rl_showmap;
	ImageView iv_showdongtai;
	ImageView iv_showdongtai_re;
	MoniResultAdapter adapter;
	public int curState=0;//当前状态 0报告，1静态模拟，2动态模拟
	String geom = null;
	/**
	 * The same list held by MyApplication; the report adapter, the static drawing and the playback
	 * all read it, and initDongtaiData writes starttime and endtime onto its entries.
	 */
	public List<MoniEntity> listEntity;
	/**
	 * Built in initBound from the second and fourth geom points; addOverlayToMap fits the ground
	 * image to it.
	 */
	LatLngBounds bounds;
	BitmapDescriptor bdGround = null;
	/**
	 * Both map modes center the camera here at the zoom stored in MyApplication.
	 */
	LatLng centerBound;
	int screenHight = 0;
	int screenWidth = 0;
	/**
	 * Set on the first entry into playback so the timeline is built once; the other modes and
	 * onPause only call stop once this is true.
	 */
	boolean hasinit = false;
	/**
	 * Posts only the delayed screenshot, kept apart from handler so stop() does not cancel it and
	 * onDestroy can drop it.
	 */
	Handler handler3=new Handler();
	String fileName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.moni_result_activity, LAYOUT_TYPE_HEADER);
		setTitle(HEADER_LEFT_MAIN_SHOW, "模拟结果");
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.onCreate(savedInstanceState);
		// getExtras() is used without a null check, so the launching intent must carry extras with
		// "geom" and "filename".
		geom = getIntent().getExtras().getString("geom");
		fileName = getIntent().getExtras().getString("filename");
		initBound();
		listEntity = MyApplication.instance.listEntity;
		curState=1;
		initScreen();
		initMapView();
		initView();
		initState();
	}
	/**
	 * 初始化geometry对应的bounds
	 */
	public void initBound() {
		double centerX = 0;
		double centerY = 0;
		ArrayList<LatLng> list = new ArrayList<LatLng>();
		try {
			JSONArray jsonArray = new JSONArray(geom);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				LatLng entity=new LatLng(object.getDouble("lat"), object.getDouble("lon"));
				list.add(entity);
				centerX += entity.latitude;
				centerY += entity.longitude;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Dividing by 4 gives the mean only for exactly four points; latitudes 30, 30, 31, 31 sum
		// to 122 and give a center latitude of 30.5.
		centerBound = new LatLng(centerX / 4, centerY / 4);
		// 用第2和第4个点作为对角确定范围
		bounds = new LatLngBounds.Builder().include(list.get(3))
				.include(list.get(1)).build();
		// Loaded once here and reused by each addOverlayToMap call.
		bdGround = BitmapDescriptorFactory
				.fromResource(R.drawable.ground_overlay2);

	}
	/**
	 * 获取并保存屏幕长宽
	 */
	public void initScreen() {
		WindowManager wm = this.getWindowManager();
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHight = wm.getDefaultDisplay().getHeight();
	}
	private void initView() {
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_monibaogao = (TextView) findViewById(R.id.tv_monibaogao);
		tv_jingtaimoni = (TextView) findViewById(R.id.tv_jingtaimoni);
		tv_dongtaimoni = (TextView) findViewById(R.id.tv_dongtaimoni);
		lv_baogao = (ListView) findViewById(R.id.lv_baogao);
		rl_showmap=findViewById(R.id.rl_showmap);
		iv_showdongtai=(ImageView) findViewById(R.id.iv_showdongtai);
		iv_showdongtai_re=(ImageView) findViewById(R.id.iv_showdongtai_re);
		tv_monibaogao.setOnClickListener(this);
		tv_jingtaimoni.setOnClickListener(this);
		tv_dongtaimoni.setOnClickListener(this);
		iv_showdongtai.setOnClickListener(this);
		iv_showdongtai_re.setOnClickListener(this);
		adapter=new MoniResultAdapter(mContext, listEntity);
		lv_baogao.setAdapter(adapter);
		
	}
	/**
	 * Applies curState: disables the current mode's tab, shows or hides the list and playback
	 * controls, and for the map modes recenters on centerBound. Leaving playback calls stop so the
	 * loop no longer draws over the report or static view.
	 */
	public void initState() {
		switch (curState) {
		case 0:
			lv_baogao.setVisibility(View.VISIBLE);
			tv_monibaogao.setEnabled(false);
			tv_jingtaimoni.setEnabled(true);
			tv_dongtaimoni.setEnabled(true);
			if(adapter==null){
				adapter=new MoniResultAdapter(mContext, listEntity);
			}
			lv_baogao.setAdapter(adapter);
			if(hasinit){
				stop();
			}
			break;
		case 1:
			lv_baogao.setVisibility(View.GONE);
			tv_time.setVisibility(View.GONE);
			iv_showdongtai.setVisibility(View.GONE);
			iv_showdongtai_re.setVisibility(View.GONE);
			tv_monibaogao.setEnabled(true);
			tv_jingtaimoni.setEnabled(false);
			tv_dongtaimoni.setEnabled(true);
			if(adapter==null){
				adapter=new MoniResultAdapter(mContext, listEntity);
			}
			// Each visit to the static tab redraws all footprints and schedules another
			// screenshot, so the file is written again 3000 ms later.
			setJingtaiData();
			getBitmap();
			if(hasinit){
				stop();
			}
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					centerBound, MyApplication.instance.curZoom));
			break;
		case 2:
			lv_baogao.setVisibility(View.GONE);
			tv_time.setVisibility(View.VISIBLE);
			iv_showdongtai.setVisibility(View.VISIBLE);
			iv_showdongtai_re.setVisibility(View.VISIBLE);
			tv_monibaogao.setEnabled(true);
			tv_jingtaimoni.setEnabled(true);
			tv_dongtaimoni.setEnabled(false);
			// Only the first visit builds the timeline and starts at index 0; a later visit leaves
			// playback stopped at its index until play is tapped.
			if(!hasinit){
				hasinit=true;
				initDongtaiData();
				curDongtaiIndex=0;
				start();
			}
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					centerBound, MyApplication.instance.curZoom));
			break;
		default:
			break;
		}
	}
	@SuppressWarnings("deprecation")
	public void getBitmap() {
		handler3.postDelayed(new Runnable() {
			@Override
			public void run() {
				aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
					@Override
					public void onMapScreenShot(Bitmap snapshot) {
						SDcardUtil.saveBmpToSD(fileName, snapshot, mContext);
					}
					@Override
					public void onMapScreenShot(Bitmap bitmap, int status) {
					}
				});
			}
		}, 3000);
		
		
	}

	/**
	 * 设置一些amap的属性
	 */
	public void initMapView() {
		if (aMap == null) {
			aMap = mMapView.getMap();
			mUiSettings = aMap.getUiSettings();
		}
		// Zoom 9 applies until initState moves the camera to the stored zoom.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(9));
		mUiSettings.setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// 创建定位客户端
		mLocationClient = new AMapLocationClient(getApplicationContext());
		// 设置定位回调监听
		mLocationClient.setLocationListener(mLocationListener);
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位参数
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
		mUiSettings.setZoomControlsEnabled(false);// 设置地图默认的缩放按钮是否显示
		mUiSettings.setCompassEnabled(false);// 设置是否显示指南针
		mUiSettings.setZoomGesturesEnabled(true);// 设置地图缩放手势是否可用，默认是true
		mUiSettings.setTiltGesturesEnabled(false);// 设置是否允许显示俯视图手势
		mUiSettings.setRotateGesturesEnabled(false);// 设置地图旋转手势是否可用，默认是true
	}

	// 定位监听类
	public AMapLocationListener mLocationListener = new MyOnLocationListener();
	/**
	 * Field initializers run before onCreate, so mLocationListener above is ready when initMapView
	 * registers it; the client and option are created there and released in onDestroy.
	 */
	public AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;

	/**
	 * On the first successful fix, location stops and a marker at the fix plus a 500 m translucent
	 * blue circle around it are prepared in marker and circle. A nonzero error code is only logged
	 * and the client is left running.
	 */
	public class MyOnLocationListener implements AMapLocationListener {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					mLocationClient.stopLocation();
					LatLng local = new LatLng(amapLocation.getLatitude(),
							amapLocation.getLongitude());
					marker = new MarkerOptions().position(local).anchor(0.5f, 0.5f)
					        .icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
					circle = new CircleOptions()
							.center(local)
							.radius(500)
							.fillColor(0x3f0000ff).strokeColor(Color.BLUE)
							.strokeWidth(1);
				} else {
					// 显示错误信息AmapErr 和错误信息详情errInfo
					Log.e("AmapError", "location Error, ErrCode:"
							+ amapLocation.getErrorCode() + ", errInfo:"
							+ amapLocation.getErrorInfo());
				}
			}
		}
	}

	/**
	 * 清除地图上所有的Overlay
	 */
	public void clearOverlay() {
		// aMap.clear removes polygons, markers and the ground overlay alike, which is why each
		// redraw ends with addOverlayToMap; any exception from it is ignored.
		try {
			aMap.clear();
		} catch (Exception e) {

		}
	}

	CircleOptions circle;
	MarkerOptions marker;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_monibaogao:
			curState=0;
			initState();
			break;
		case R.id.tv_jingtaimoni:
			curState=1;
			initState();
			break;
		case R.id.tv_dongtaimoni:
			curState=2;
			initState();
			break;
		case R.id.iv_showdongtai:
			if(isRunning){
				stop();
			}else{
			    start();
			}
			break;
		case R.id.iv_showdongtai_re:
			curDongtaiIndex=0;
			start();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Calling start while already running keeps a single loop, because startDongTai removes any
	 * pending tick before posting a new one.
	 */
	public void start(){
		isRunning=true;
		iv_showdongtai.setImageResource(R.drawable.txz_pause_icon);
		startDongTai();
	}
	/**
	 * isRunning also drives the play and pause toggle in onClick.
	 */
	public void stop(){
		isRunning=false;
		iv_showdongtai.setImageResource(R.drawable.txz_play_icon);
		handler.removeCallbacks(runnable);
	}
	/**
	 * 根据数据初始化动态展示的一些参数*/
	int speeds=0;
	/**
	 * Builds timeList, the instants playback steps through, with speeds taken from the speed table
	 * at the stored preference index. The sorted starts are walked: a span starting at or after
	 * the last timeline value is added whole, one ending at or before it adds nothing, and
	 * otherwise it continues one step past that value. With a 10000 step, spans 0..25000 and
	 * 20000..40000 give 0, 10000, 20000, 25000, then 35000, 40000.
	 */
	public void initDongtaiData() {
		speeds=speed[ShareperfenceUtil.getSpeed(mContext)];
		timeList.clear();
		startTimeArray=new long[listEntity.size()];
		for (int i = 0; i < listEntity.size(); i++) {
			MoniEntity entity = listEntity.get(i);
			long  time=DateAndTimeUtil.getFormatStringlong3(entity.start);
			entity.starttime=time;
			long  time2=DateAndTimeUtil.getFormatStringlong3(entity.stop);
			entity.endtime=time2;
			// Entities sharing a start time collapse to the one that ends last, and every array
			// slot with that time resolves to that entity.
			if (!entityByStart.containsKey(time) || entityByStart.get(time).endtime < time2) {
				entityByStart.put(time, entity);
			}
			startTimeArray[i]=time;
		}
		Arrays.sort(startTimeArray);
		// A repeated start maps to the same entity; for a span of nonzero length its second pass
		// starts before the last value and does not end past it, so it adds nothing.
		for (int j = 0; j < startTimeArray.length; j++) {
			long starttime=startTimeArray[j];
			MoniEntity entity = entityByStart.get(starttime);
			long endtime=entity.endtime;
			if(j==0){
				addTime(starttime, endtime);
			}else{
				if(starttime<timeList.get(timeList.size()-1)){
					if(endtime>timeList.get(timeList.size()-1)){
						starttime=timeList.get(timeList.size()-1)+speeds*1000;
						addTime(starttime, endtime);
					}
				}else{
					addTime(starttime, endtime);
				}
			}
		}		
	}
	public void addTime(long starttime,long endtime){
		// Emits start, start+step and so on while before endtime, then endtime itself. With a
		// step of 10000 and a span of 0..25000 this gives 0, 10000, 20000, 25000; a span of
		// 0..20000 gives 0, 10000, 20000. speeds must be positive or the loop never ends.
		long i=starttime;
		while(true){
			if(i>=endtime){
				break;
			}
			timeList.add(i);
		    i+=speeds*1000;
		}
	    timeList.add(endtime);
	}
	HashMap<Long, MoniEntity>entityByStart=new HashMap<Long, MoniEntity>();
	
	long [] startTimeArray;
	List<Long> timeList = new ArrayList<Long>();
	/**
	 * Needs each entity's geom to hold at least four points and start to be at least 14
	 * characters. The color key joins the first 14 characters of start with satellite, so
	 * footprints sharing both get the adapter's color; keys the adapter lacks fall back to the
	 * color table by list position, wrapping with the modulo.
	 */
	public void setJingtaiData() {
		colorMap = adapter.getColorMap();
		clearOverlay();
		for (int i = 0; i < listEntity.size(); i++) {
			MoniEntity entity = listEntity.get(i);
			LatLng point1=new LatLng(entity.geom.get(0).lat, entity.geom.get(0).lon);
			LatLng point2=new LatLng(entity.geom.get(1).lat, entity.geom.get(1).lon);
			LatLng point3=new LatLng(entity.geom.get(2).lat, entity.geom.get(2).lon);
			LatLng point4=new LatLng(entity.geom.get(3).lat, entity.geom.get(3).lon);
			List<LatLng> pts1=new ArrayList<LatLng>();
			pts1.add(point1);pts1.add(point2);pts1.add(point3);pts1.add(point4);
			
			String time = entity.start.substring(0, 14);
			time += entity.satellite;
			if (colorMap.containsKey(time)) { // 已有该时间点卫星的颜色
				aMap.addPolygon(new PolygonOptions().addAll(pts1)
						.fillColor(colorMap.get(time)).strokeColor(0x00)
						.strokeWidth(0.1f));
			} else {
				aMap.addPolygon(new PolygonOptions().addAll(pts1)
						.fillColor(color[i % color.length]).strokeColor(0x00)
						.strokeWidth(0.1f));
			}
		}
		addOverlayToMap();
	}
	/**
	 * Maps the start-prefix-plus-satellite key to a fill color; filled in setJingtaiData or on
	 * demand in startDraw.
	 */
	public HashMap<String, Integer> colorMap;// 存此时间点的 颜色
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		if(hasinit){
			stop();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		// Playback stays paused as onPause left it, so the play button starts it with one tap.
		isRunning=false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		mMapView = null;
		// A screenshot still pending from the static view is dropped with the map.
		handler3.removeCallbacksAndMessages(null);
		if (null != mLocationClient) {
			// 停止定位，内部会移除定位监听器
			mLocationClient.stopLocation();
			// 销毁定位客户端
			mLocationClient.onDestroy();
		}
		mLocationClient = null;
	}
	@Override
	public void dealHeaderClick(int typeNum) {
		if (typeNum == HEADER_LEFT) {
			this.finish();
		}
		
	}
	
	boolean needGetData=true;

	/**
	 * Carries only the playback runnable; handleMessage does nothing, so no messages are used.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
		}
	};
	
	/**
	 * onResume sets this false on each resume, and start sets it true when playback begins.
	 */
	boolean isRunning=true;
	/**
	 * Schedules one tick 1000 ms ahead, dropping any pending one first.
	 */
	public void startDongTai(){
        handler.removeCallbacks(runnable);
		handler.postDelayed(runnable, 1000);
	}
	private Runnable runnable = new Runnable() { 
		@Override 
		public void run() { 
			if(isRunning){
			   clearOverlay();
			   int index=curDongtaiIndex%timeList.size();
			   long time=timeList.get(index);
			   String times=DateAndTimeUtil.getFormatString1(time);
			   tv_time.setText("北京时间    "+times);
			   Log.i("aa", "times-->"+times);
			   for (int i = 0; i < listEntity.size(); i++) {
				   MoniEntity entity=listEntity.get(i);
				   if(entity.isBetween(time)){
					   startDraw(time, entity,i);
				   }
		       }
			   curDongtaiIndex++;
			   startDongTai();
			}
		} 
	};
	/**
	 * Only grows; the modulo in the runnable wraps it onto timeList.
	 */
	int curDongtaiIndex=0;
	/**
	 * Draws the part of the footprint swept by time: C moves from point 2 toward point 3 and D
	 * from point 1 toward point 4 by the elapsed fraction, so polygon 1, 2, C, D grows from edge
	 * 1–2 to the whole shape at endtime. For a span of 100000 and time 25000 past starttime, bili
	 * is 0.25 and C lies a quarter of the way along.
	 */
	public void startDraw(long time,MoniEntity entity,int index){
		LatLng point1=new LatLng(entity.geom.get(0).lat, entity.geom.get(0).lon);
		LatLng point2=new LatLng(entity.geom.get(1).lat, entity.geom.get(1).lon);
		LatLng point3=new LatLng(entity.geom.get(2).lat, entity.geom.get(2).lon);
		LatLng point4=new LatLng(entity.geom.get(3).lat, entity.geom.get(3).lon);
		
		// 按当前时间在扫描时段内的比例截取覆盖区域
		double bili = (double) (time - entity.starttime)
				/ (entity.endtime - entity.starttime);
		double jiaCx = point2.latitude + (point3.latitude - point2.latitude) * bili;
		double jiaCy = point2.longitude + (point3.longitude - point2.longitude) * bili;

		double jiaDx = point1.latitude + (point4.latitude - point1.latitude) * bili;
		double jiaDy = point1.longitude + (point4.longitude - point1.longitude) * bili;
		
		LatLng jiaC=new LatLng(jiaCx, jiaCy);
		LatLng jiaD=new LatLng(jiaDx, jiaDy);
		
		List<LatLng> pts1=new ArrayList<LatLng>();
		pts1.add(point1);pts1.add(point2);pts1.add(jiaC);pts1.add(jiaD);
		
		// Same color rule as setJingtaiData; colorMap is fetched from the adapter if it is still
		// null.
		String s = entity.start.substring(0, 14);
		s = s + entity.satellite;
		if (colorMap == null) {
			colorMap = adapter.getColorMap();
		}
		if (colorMap.containsKey(s)) { // 已有该时间点卫星的颜色
			aMap.addPolygon(new PolygonOptions().addAll(pts1)
					.fillColor(colorMap.get(s)).strokeColor(0x00)
					.strokeWidth(0.1f));
		} else {
			aMap.addPolygon(new PolygonOptions().addAll(pts1)
					.fillColor(color[(index) % color.length])
					.strokeColor(0x00).strokeWidth(0.1f));
		}
		
		
		 // The label goes at the mean of the drawn corners shifted 50 screen pixels right,
		 // converted back through the current projection; the 0, 0.5 anchor places the label's
		 // left middle there.
		 double lats = (point1.latitude+point2.latitude+jiaC.latitude+jiaD.latitude)/4;
	     double lons = (point1.longitude+point2.longitude+jiaC.longitude+jiaD.longitude)/4;
		 Projection proj = aMap.getProjection();
		 LatLng sourceLatLng=new LatLng(lats, lons);
		 Point p2=proj.toScreenLocation(sourceLatLng);
		 p2.x=p2.x+50;
		 LatLng pointTv=proj.fromScreenLocation(p2);
		
		BitmapDescriptor bitmapDes;
		// Label bitmaps are cached by satellite name, so the layout is inflated once per satellite
		// rather than on every tick.
		if(!bitDes.containsKey(entity.satellite)){
			View infoView = mInflater.inflate(R.layout.map_name_item, null);
		    TextView tv = (TextView) infoView.findViewById(R.id.tv_name);
		    tv.setText(entity.satellite);
		    bitmapDes = BitmapDescriptorFactory  
				    .fromView(infoView);
		    bitDes.put(entity.satellite, bitmapDes);
		}else{
			bitmapDes=bitDes.get(entity.satellite);
		}
		
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(pointTv).anchor(0f, 0.5f)
		        .icon(bitmapDes);
        aMap.addMarker(markerOption);
	
		addOverlayToMap();
	}
	
	HashMap<String,BitmapDescriptor> bitDes=new HashMap<String, BitmapDescriptor>();
	/**
	 * Adds the image loaded in initBound as a ground overlay fitted to bounds; callers run it
	 * after aMap.clear, which removed the previous one.
	 */
	private void addOverlayToMap() {
		
		GroundOverlayOptions ground = new GroundOverlayOptions()
				.anchor(0.5f, 0.5f)
				.image(bdGround)
				.positionFromBounds(bounds);
		
		aMap.addGroundOverlay(ground);
	}

	
}
