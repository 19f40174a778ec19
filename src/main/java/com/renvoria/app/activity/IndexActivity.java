/*
 * Animates satellite coverage swaths on an AMap map against a clock derived from a stored
 * server-time offset. A one-second tick in runnable shows the estimated server time and fetches a
 * batch of per-satellite coverage entries through getSatData and handler2. It then calls
 * setSatData, which maps elapsed seconds to an index into that batch and redraws every swath
 * through startNextStarData and startDraw. About ten seconds into a batch, getSatData2 and
 * handler3 prefetch the next batch into dataListAll2, which setSatData swaps in once the first
 * batch's 600-second span has passed. The flags needGetData, needNextData and isLoadingMore
 * coordinate these steps, and the satellite-picker result narrows which names are requested.
 */
package com.renvoria.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.renvoria.app.MyApplication;
import com.renvoria.app.entity.IndexStarEntity;
import com.renvoria.app.entity.StarShowEntity;
import com.renvoria.app.net.MLHttpUtil;
import com.renvoria.app.parser.GetSatAllParser1;
import com.renvoria.app.parser.GetSatAllParser2;
import com.renvoria.app.util.DateAndTimeUtil;
import com.renvoria.app.util.ShareperfenceUtil;
import com.weldeto.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class IndexActivity extends BaseActivity implements View.OnClickListener {
	private MapView mMapView = null;
	private AMap aMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_activity);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapView.onCreate(savedInstanceState);
		initScreen();
		initMapView();
		initView();
	}

	TextView tv_time;
	LinearLayout ll_choose_star;
	RelativeLayout rl_dingwei,rl_add,rl_reduce,rl_set;
	
	/**
	 * Its handleMessage does nothing; the handler only serves as the main-thread queue that
	 * runnable reposts itself on.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * Queues the first tick one second ahead; onResume calls this after setting isRunning, and
	 * later ticks schedule themselves.
	 */
	public void setTime() {
		handler.postDelayed(runnable, 1000);
	}

	int screenHight = 0;
	int screenWidth = 0;
	
	/**
	 * Stores the raw default-display size in pixels through the deprecated Display getters.
	 */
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
		rl_set = (RelativeLayout) findViewById(R.id.rl_set);
		
		ll_choose_star.setOnClickListener(this);
		
		rl_dingwei.setOnClickListener(this);
		rl_add.setOnClickListener(this);
		rl_reduce.setOnClickListener(this);
		rl_set.setOnClickListener(this);
		
		
	}

	/**
	 * Ticks once a second while isRunning is true. Each tick schedules the next; onPause clears
	 * isRunning and removes the queued tick, so onResume starts a single chain again.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (isRunning) {
				if (!MyApplication.loadTime) {
					handler.postDelayed(runnable, 1000);
				} else {
					
					// The stored value is two millisecond counts joined by "~": a server time and
					// the local clock reading taken when it was stored; split and parseLong fail
					// if that shape is missing.
					String timeStrings = ShareperfenceUtil
							.getServerTime(mContext);
					
					String[] timeString = timeStrings.split("~");
					
					long serverTime = Long.parseLong(timeString[0]);
					
					long lastTime = Long.parseLong(timeString[1]);
					
					long longTime = System.currentTimeMillis();
					
					// Estimated current server time: stored server time plus local time elapsed
					// since storage, e.g. 1,000,000 + 403,000 - 400,000 = 1,003,000 ms.
					long shijian = serverTime + longTime - lastTime;
					
					String time = DateAndTimeUtil.getFormatString1(shijian);
					
					tv_time.setText("北京时间  " + time);
					
					handler.postDelayed(runnable, 1000);
					// A fetch starts only once the shared satellite list is non-empty, and the
					// flag is cleared first, so the following ticks do not start duplicate
					// requests while it is in flight.
					if(needGetData){
						starListAll = MyApplication.instance.dataListAll;
						if(starListAll != null && starListAll.size() > 0){
							needGetData = false;
							getSatData(DateAndTimeUtil.getFormatLong3(shijian));
						}
						
					}
					// Runs every tick, even before any batch arrives; setSatData does nothing
					// while dataListAll is null or empty.
					setSatData();
				}
			}
		}
	};
	boolean needGetData = true;
	public List<StarShowEntity> starListAll = null;
	public List<StarShowEntity> starListAllChoose = null;
	/**
	 * The map and its UiSettings are fetched only once, but the location client is created on
	 * every call. The location layer is enabled while its built-in button is hidden, because
	 * rl_dingwei restarts location instead.
	 */
	public void initMapView() {

		if (aMap == null) {
			aMap = mMapView.getMap();
			mUiSettings = aMap.getUiSettings();
		}
		aMap.moveCamera(CameraUpdateFactory.zoomTo(5.5f));
		
		mUiSettings.setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(true);

		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationClient.setLocationListener(mLocationListener);
		
		mLocationOption = new AMapLocationClientOption();

		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		
		 mLocationClient.setLocationOption(mLocationOption);
		
		mLocationClient.startLocation();
		
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setCompassEnabled(false);
		
		mUiSettings.setZoomGesturesEnabled(true);
		
		mUiSettings.setTiltGesturesEnabled(false);
		mUiSettings.setRotateGesturesEnabled(false);
	}

	/**
	 * AMap.clear removes every overlay, including the location marker, which is why
	 * startNextStarData adds marker back after each clear; any exception thrown here is swallowed.
	 */
	public void clearOverlay() {
		try {
			aMap.clear();
		} catch (Exception e) {

		}

	}

	/**
	 * Handles a fix as one-shot: after the first successful fix it stops the client, so each tap
	 * on rl_dingwei yields one new fix.
	 */
	public class MyOnLocationListener implements AMapLocationListener{
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			if (amapLocation != null) {
				if (amapLocation.getErrorCode() == 0) {
					//定位成功回调信息，设置相关消息
					mLocationClient.stopLocation();
					 LatLng local = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
					 // Pans to the fix at the current zoom only after startDraw has made its first
					 // camera move, so the initial swath centring is not overridden.
					 if(hasCameraTo){
						 aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(local,aMap.getCameraPosition().zoom));
					 }
					// Only the options are stored; the marker appears when the next redraw in
					// startNextStarData adds it after clearing the map.
					marker = new MarkerOptions()
							.position(local)
							.anchor(0.5f, 0.5f)
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_point));
				} else {
					Log.e("AmapError","location Error, ErrCode:"+amapLocation.getErrorCode()+
							", errInfo:"+amapLocation.getErrorInfo());
				}
			}
		}
		}

	MarkerOptions marker;
	CircleOptions circle;


	@Override
	public void dealHeaderClick(int type) {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Request code 100 for the chooser must match the check in onActivityResult; zoom buttons
		// animate one step over 200 ms.
		switch(v.getId()){
		case R.id.ll_choose_star:
			 Intent intent = new Intent(mContext, ChooseStarActivity.class);
			 startActivityForResult(intent, 100);
			break;
		case R.id.rl_dingwei:
			mLocationClient.startLocation();
			break;
		case R.id.rl_add:
			aMap.animateCamera(CameraUpdateFactory.zoomIn(), 200, null);
			break;
		case R.id.rl_reduce:
			aMap.animateCamera(CameraUpdateFactory.zoomOut(), 200, null);
			break;
		case R.id.rl_set:
			Intent intent2 = new Intent(mContext, ThirdActivity.class);
			startActivity(intent2);
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("aa", "result--->" + requestCode);
		// Rebuilds the chosen list from the isChoose flags on the shared list that the chooser set,
		// which a tick may not have read yet. needGetData makes the next tick fetch data for only
		// those satellites.
		if(requestCode == 100 && resultCode == Activity.RESULT_OK){
			starListAll = MyApplication.instance.dataListAll;
			starListAllChoose = new ArrayList<StarShowEntity>();
			for(int i = 0 ; i < starListAll.size();i++){
				StarShowEntity entity = starListAll.get(i);
				Log.i("aa", "entity.ischoose--->" + entity.isChoose);
				if(entity.isChoose){
					starListAllChoose.add(entity);
				}
			}
			isChooseModel = true;
			needGetData = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		isRunning = false;
		handler.removeCallbacks(runnable);
		mMapView.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView needs its own state saved alongside the activity's for its
		// onCreate(savedInstanceState) to restore it.
		mMapView.onSaveInstanceState(outState);
	}
	
	boolean isRunning = true;

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.setVisibility(View.VISIBLE);
		mMapView.onResume();
		isRunning = true;
		setTime();
	}

	
	private UiSettings mUiSettings;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client is stopped before being destroyed, and both references are nulled
		// afterwards.
		mMapView.onDestroy();
		mMapView = null;
		if(mLocationClient != null){
			mLocationClient.stopLocation();// 销毁定位客户端。
			mLocationClient.onDestroy();
		}
		mLocationClient = null;
	}
	
	GetSatAllParser1 satAllParser;
	GetSatAllParser2 satAllParser2;
	
	/**
	 * Requests the batch at the given time for the names from getSatelliteNames; the result
	 * arrives in handler2, which reads satAllParser, so this field must not be replaced before it
	 * replies.
	 */
	public void getSatData(String time) {
		satAllParser = new GetSatAllParser1();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("time", time);
		params.put("satellites",getSatelliteNames());
		MLHttpUtil.getAllSat1(mContext, params, satAllParser, handler2);
	}
	boolean isChooseModel = false;
	/**
	 * Builds a JSON array string of names, from the chosen list once isChooseModel is set (it is
	 * never reset) or else from the full shared list. Either list must be non-null here.
	 */
	public String getSatelliteNames(){
		JSONArray arr = new JSONArray();
		if(isChooseModel){
			int size = starListAllChoose.size();
			for(int i = 0 ; i < size ; i++){
				arr.put(starListAllChoose.get(i).name);
			}
		}else{
			for(int i = 0 ; i < starListAll.size(); i ++){
				arr.put(starListAll.get(i).name);
			}
				
		}
		
		String result = arr.toString();
		
		Log.i("aa", "satellites--->" + result);
		
		return result;
		
	}
	/**
	 * On code 200 it installs the new batch and resets index and the prefetch gate; on any other
	 * code it sets needGetData so the next tick retries the fetch.
	 */
	Handler handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.i("aa", "msg.what -----111--->" + msg.what);
			if(msg.what == 200){
				
				Log.i("aa", "size---111--->" + satAllParser.listEntityAll.size());
				
				dataListAll = satAllParser.listEntityAll;
				
				index = 0;
				needNextData = true;
				}else{
					needGetData = true;
				}
		};
		
	};
	/**
	 * One inner list per satellite, each holding coverage entries that setSatData indexes one per
	 * elapsed second; the first entry of the first list times the batch start.
	 */
	public ArrayList<ArrayList<IndexStarEntity>> dataListAll = null;
	/**
	 * Allows one prefetch per batch: cleared when getSatData2 starts, and set again when a batch
	 * is installed or a prefetch fails.
	 */
	boolean needNextData = true;
	int index = 0;
	/**
	 * True while a prefetch is in flight; during that time setSatData skips its page checks and
	 * keeps drawing.
	 */
	boolean isLoadingMore = false;
	/**
	 * Derives the elapsed time since the batch start and either starts a prefetch, swaps or
	 * refetches batches, or redraws.
	 */
	public void setSatData(){
	
		if(dataListAll != null && dataListAll.size() > 0){
			
			String time = ShareperfenceUtil.getServerTime(mContext);
			
			String[] timeString = time.split("~");
			
			long serverTime = Long.parseLong(timeString[0]);
			
			long lastTime = Long.parseLong(timeString[1]);
			
			long serverNowTime = DateAndTimeUtil.getFormatStringlong3(dataListAll.get(0).get(0).time);
			long nowtime = System.currentTimeMillis();
			
			// Elapsed milliseconds since the batch's first entry, e.g. estimated server time
			// 1,075,000 minus batch start 1,000,000 gives 75,000.
			long shijian = serverTime + nowtime - lastTime - serverNowTime;
			//索引
			int index2 = (int) shijian/1000%600;
			
			Log.i("aa", "index2-->" + index2);
			
			index = index2;
			if(index < 0){
				index = Math.abs(index);
			}
			
			// Past second 10, the prefetch starts from the time of the last entry in the first
			// satellite's list; no redraw happens on that tick.
			if(index > 10  && needNextData){
				isLoadingMore = true;
				
				needNextData = false;
				
				int size = dataListAll.get(0).size();
				
				String times = dataListAll.get(0).get(size - 1).time;
				
				getSatData2(times);
				
			}else{
				int firstdatasize = dataListAll.get(0).size();
				if(!isLoadingMore){
					// Page 1 (600 to 1,199 s elapsed) swaps in the prefetched batch if there is
					// one, or else waits; page 2 or more asks the next tick for a fresh fetch.
					// Neither case redraws on that tick.
					int page = (int) (shijian/1000/600);
					if(page ==  1){
						if(dataListAll2 != null && dataListAll2.size() > 0){
							needNextData = true;
							dataListAll = dataListAll2;
						}
						return;
					}else if (page > 1){
						needGetData = true;
						return;
					}
				} 
				
				startNextStarData();
			}
		
		}
	}
	
	/**
	 * Redraws the whole scene on every call: it clears the map, re-adds the location marker, and
	 * draws one swath per satellite, with colours cycling through color by list position.
	 */
	public void startNextStarData(){
		
		clearOverlay();
		if(marker != null)
		aMap.addMarker(marker);
		
		for(int i = 0 ; i < dataListAll.size(); i ++){
			ArrayList<IndexStarEntity> listEntity = dataListAll.get(i);
			
			// drawindex is a random value in 0..size-1, so the one-time camera centring in
			// startDraw goes to whichever satellite first draws a zero.
			int in = (int) (Math.random() * 1000);
			
			in = in%dataListAll.size();
			
			
			startDraw(listEntity,color[i % color.length],in);
		}
		
	}
	
	
	/**
	 * Runs getSatData2 with the time string carried in msg.obj.
	 */
	Handler handler4 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String time = (String) msg.obj;
			getSatData2(time);
		};
	};
	
	/**
	 * Always clears isLoadingMore; on code 200 it stores the prefetched batch for setSatData to
	 * swap in, and on any other code it reopens needNextData so a later tick retries.
	 */
	Handler handler3 = new Handler(){
		public void handleMessage(android.os.Message msg) {
			Log.i("aa", "msg.what ---2222---->" + msg.what);
			isLoadingMore = false;
			if(msg.what == 200){
				
				Log.i("aa", "size-->" + satAllParser2.listEntityAll.size());
				
				dataListAll2 = satAllParser2.listEntityAll;
			}else{
				needNextData = true;
			}
		};
	};
	
	public void getSatData2(String time) {
		satAllParser2 = new GetSatAllParser2();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("time", time);
		params.put("satellites",getSatelliteNames());
		MLHttpUtil.getAllSat1(mContext, params, satAllParser2, handler3);
	}
	
	/**
	 * Length, in entries, of the trailing window drawn behind the current index.
	 */
	int showWidth =60;
	boolean hasCameraTo = false;
	/**
	 * Draws one satellite's swath as a quadrilateral between two entries and puts a name label
	 * beside it.
	 */
	public void startDraw(ArrayList<IndexStarEntity> listEntity ,int color,int drawindex){
		
		IndexStarEntity entity1;
		IndexStarEntity entity2;
		// Picks the window ends: index 30 gives entries 0..30; index 100 with 600 entries gives
		// 40..100; index 570 gives 510..599, where the end is the last entry.
		if(index < showWidth){
			entity1 = listEntity.get(0);
			entity2 = listEntity.get(index);
		}else if(index >= listEntity.size() - showWidth){
			entity1 = listEntity.get( index - showWidth);
			entity2 = listEntity.get(listEntity.size() - 1);
		}else{
			entity1 = listEntity.get( index - showWidth);
			entity2 = listEntity.get(index);
		}
		
			// Skip entries without coverage data
			if(entity1.leftLat == 0 && entity1.rightLat == 0){
				// Scans forward from the window start for the first entry with both latitudes
				// non-zero; if there is none, entity1 stays unchanged.
				for(int i = Math.max(0, index - showWidth) ; i < listEntity.size() - 1; i++){
					IndexStarEntity entity = listEntity.get(i);
					if(entity.leftLat != 0 && entity.rightLat != 0){
						entity1 = entity;
						break;
					}
				}
			}
			
			if(entity2.leftLat == 0 && entity2.rightLat == 0){
				// Scans backward from index towards 0 for the nearest entry with both latitudes
				// non-zero.
				for(int i = index ; i >= 0 ; i--){
					IndexStarEntity entity = listEntity.get(i);
					if(entity.leftLat != 0 && entity.rightLat != 0){
						entity2 = entity;
						break;
					}
				}
			}
		
		// Centres the camera at zoom 2 on the mean of the four corners, once for the activity's
		// life.
		if(!hasCameraTo && drawindex == 0){
			hasCameraTo = true;
			double lats = (entity1.leftLat + entity1.rightLat +entity2.leftLat +entity2.rightLat)/4;
			double lons = (entity1.leftLon + entity1.rightLon +entity2.leftLon +entity2.rightLon)/4;
			LatLng ll = new LatLng(lats, lons);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 2));
			
		}
			
		LatLng point1 = new LatLng(entity1.leftLat,entity1.leftLon);
		LatLng point2 = new LatLng(entity1.rightLat,entity1.rightLon);
		LatLng point3 = new LatLng(entity2.leftLat,entity2.leftLon);
		LatLng point4 = new LatLng(entity2.rightLat,entity2.rightLon);
		
		// The corner order left1, right1, right2, left2 walks the outline so the polygon does not
		// cross itself.
		List<LatLng> pts1 = new ArrayList<LatLng>();
		pts1.add(point1);
		pts1.add(point2);
		pts1.add(point4);
		pts1.add(point3);
		
		aMap.addPolygon(new PolygonOptions()
		.addAll(pts1).fillColor(color).strokeColor(0).strokeWidth(0.1f));
		double lats = (entity1.leftLat + entity1.rightLat +entity2.leftLat +entity2.rightLat)/4;
		double lons = (entity1.leftLon + entity1.rightLon +entity2.leftLon +entity2.rightLon)/4;
		
		// The label is placed 50 screen pixels right of the swath centre, converted back to a map
		// coordinate, and anchored at its left middle.
		Point p = aMap.getProjection().toScreenLocation(new LatLng(lats,lons));
		
		p.x = p.x + 50;
		
		LatLng pointTv = aMap.getProjection().fromScreenLocation(p);
		
	
		BitmapDescriptor bitmapDes;
		// Each label bitmap is inflated once per satellite name (taken from the list's first
		// entry) and reused on later redraws.
		if(!bitDes.containsKey(listEntity.get(0).satellite)){
			View infoView = mInflater.inflate(R.layout.map_name_item, null);
			
			TextView tv = (TextView) infoView.findViewById(R.id.tv_name);
			
			tv.setText(listEntity.get(0).satellite);
			
			bitmapDes = BitmapDescriptorFactory.fromView(infoView);
			
			bitDes.put(listEntity.get(0).satellite, bitmapDes);
		}else{
			bitmapDes = bitDes.get(listEntity.get(0).satellite);
		}

		 MarkerOptions markerOption = new MarkerOptions();
	        markerOption.position(pointTv)
	                .anchor(0, 0.5f);
	        markerOption.icon(bitmapDes);

		
		aMap.addMarker(markerOption);
		
	}
	HashMap<String, BitmapDescriptor> bitDes = new HashMap<String, BitmapDescriptor>();
	
	
	

	
	/**
	 * When the left and right points differ by more than 90 degrees, it replaces the right
	 * latitude with ±90 or the right longitude with ±179.99, with the sign taken from the left
	 * value; e.g. left lon 170 and right lon -170 differ by 340, so right becomes 179.99.
	 */
	public void resetLatLon(IndexStarEntity entity){
		double lat = entity.leftLat - entity.rightLat;
		double lon = entity.leftLon - entity.rightLon;
		if(Math.abs(lat) > 90){
			if(entity.leftLat < 0){
				entity.rightLat = -90.0;
			}else{
				entity.rightLat = 90.0;
			}
		}
		Log.i("aa", entity.satellite + "--00-->" + entity.toString());
		if(Math.abs(lon) > 90){
			if(entity.leftLon < 0){
				entity.rightLon = -179.99;
			}else{
				entity.rightLon = 179.99;
			}
		}
		Log.i("aa", entity.satellite + "--00-->" + entity.toString());
		
	}
	
	@Override
	public void onBackPressed() {
		// Forwards Back to the activity this one is embedded in instead of finishing itself.
		getParent().onBackPressed();
	}


	public AMapLocationClient mLocationClient = null;
	public AMapLocationListener mLocationListener = new MyOnLocationListener();
	
	public AMapLocationClientOption mLocationOption = null;
	
	/**
	 * Prefetched next batch, filled by handler3 and made current by setSatData on page 1.
	 */
	public ArrayList<ArrayList<IndexStarEntity>> dataListAll2 = null;
	
	
}
