package com.renvoria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.renvoria.app.AppTestHelper;
import com.renvoria.app.MyApplication;
import com.renvoria.app.entity.IndexStarEntity;
import com.renvoria.app.parser.GetSatAllParser1;
import com.renvoria.app.parser.GetSatAllParser1Test;
import com.renvoria.app.parser.GetSatAllParser2;
import com.renvoria.app.parser.GetSatParser;
import com.renvoria.app.util.DateAndTimeUtil;
import com.renvoria.app.util.ShareperfenceUtil;
import com.renvoria.server.AppServer;
import com.weldeto.app.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	static final long T0 = DateAndTimeUtil.getFormatStringlong3("2025-06-01 12:00:00");

	// Sets the app's server time to T0 + ms from now on, then runs one tick.
	static void tickAt(Context context, long ms) {
		ShareperfenceUtil.setServerTime(context, (T0 + ms) + "~" + System.currentTimeMillis());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static void await(final IndexActivity index, final String firstTime, final int satellites) throws Exception {
		AppTestHelper.await(new Callable<Boolean>() {
			public Boolean call() {
				return index.dataListAll != null && index.dataListAll.size() == satellites
						&& index.dataListAll.get(0).get(0).time.equals(firstTime);
			}
		});
	}

	// Main3Activity loads the list, then its first tab's screen is started
	static IndexActivity startTab() throws Exception {
		Main3Activity main = AppTestHelper.mainTabs();
		Intent tab = AppTestHelper.tabIntent(main, R.string.main_tab_text1);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, tab).setup().get();
		tickAt(index, 500);
		await(index, "2025-06-01 12:00:00", 6);
		return index;
	}

	@Test
	public void drawsEverySatelliteThenTheChosenOnesAndPages() throws Exception {
		AppServer server = AppTestHelper.startServer();
		try {
			final IndexActivity index = startTab();
			AMap map = ((MapView) index.findViewById(R.id.bmapView)).getMap();
			assertEquals("北京时间  2025-06-01 12:00:00", ((TextView) index.findViewById(R.id.tv_time)).getText().toString());
			// 100 s in: the next page is asked from the last point, then the last 60 s are drawn
			tickAt(index, 100500);
			AppTestHelper.await(new Callable<Boolean>() {
				public Boolean call() {
					return index.dataListAll2 != null;
				}
			});
			assertEquals("2025-06-01 12:10:00", index.dataListAll2.get(5).get(0).time);
			tickAt(index, 100500);
			assertEquals(6, map.polygons.size());
			assertEquals(6, map.markers.size());
			for (int i = 0; i < 6; i++) {
				List<IndexStarEntity> track = index.dataListAll.get(i);
				List<LatLng> corners = map.polygons.get(i).getPoints();
				assertEquals(track.get(40).leftLon, corners.get(0).longitude, 0);
				assertEquals(track.get(100).rightLat, corners.get(2).latitude, 0);
				assertTrue(index.bitDes.containsKey(track.get(0).satellite));
			}
			// the page's end switches to the next page
			tickAt(index, 603500);
			assertSame(index.dataListAll2, index.dataListAll);

			float zoom = map.getCameraPosition().zoom;
			index.findViewById(R.id.rl_add).performClick();
			assertEquals(zoom + 1, map.getCameraPosition().zoom, 0);
			index.findViewById(R.id.rl_reduce).performClick();
			assertEquals(zoom, map.getCameraPosition().zoom, 0);
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(30.5);
			fix.setLongitude(114.3);
			shadowOf((LocationManager) index.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
			index.findViewById(R.id.rl_dingwei).performClick();
			index.findViewById(R.id.rl_set).performClick();
			assertEquals(ThirdActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());

			// two satellites chosen: only they are asked and drawn
			index.findViewById(R.id.ll_choose_star).performClick();
			ShadowActivity.IntentForResult request = shadowOf(index).getNextStartedActivityForResult();
			assertEquals(100, request.requestCode);
			ChooseStarActivity choose = Robolectric.buildActivity(ChooseStarActivity.class, request.intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			ListView rows = (ListView) choose.findViewById(R.id.pull_down_listview);
			rows.getChildAt(1).findViewById(R.id.rl_btn1).performClick();
			rows.getChildAt(3).findViewById(R.id.rl_btn1).performClick();
			choose.findViewById(R.id.btn_submit).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
			shadowOf(index).receiveResult(request.intent, shadowOf(choose).getResultCode(), null);
			tickAt(index, 604500);
			await(index, "2025-06-01 12:10:04", 2);
			tickAt(index, 605500);
			assertEquals(2, map.polygons.size());
			// the position marker and the two labels
			assertEquals(3, map.markers.size());
			assertEquals(30.5, map.markers.get(0).getPosition().latitude, 0);
			assertEquals(MyApplication.instance.dataListAll.get(1).name, index.dataListAll.get(0).get(0).satellite);
			assertEquals(MyApplication.instance.dataListAll.get(3).name, index.dataListAll.get(1).get(0).satellite);
		} finally {
			server.stop();
		}
	}

	@Test
	public void beforeThePageMirrorsAndTwoPagesOnAsksAgain() throws Exception {
		AppServer server = AppTestHelper.startServer();
		try {
			final IndexActivity index = startTab();
			AMap map = ((MapView) index.findViewById(R.id.bmapView)).getMap();
			// 30 s before the first point draws as 30 s after it (once the next page is asked)
			tickAt(index, -30500);
			AppTestHelper.await(new Callable<Boolean>() {
				public Boolean call() {
					return index.dataListAll2 != null;
				}
			});
			tickAt(index, -30500);
			assertEquals(index.dataListAll.get(0).get(30).rightLat, map.polygons.get(0).getPoints().get(2).latitude, 0);
			// two pages or more past: the whole track is asked again from now
			tickAt(index, 1250500);
			tickAt(index, 1250500);
			await(index, "2025-06-01 12:20:50", 6);
		} finally {
			server.stop();
		}
	}

	// records a minute apart at latitudes 1 and 2, the right edge a degree east of the left
	static String track(String sat, int... lons) {
		String json = "";
		for (int i = 0; i < lons.length; i++) {
			json += "," + GetSatAllParser1Test.rec(sat, "12:0" + i + ":00", 1, lons[i], 2, lons[i] + 1);
		}
		return json;
	}

	@Test
	public void aChoiceBeforeTheFirstTickAndEmptyAnswersAreTaken() {
		GetSatParser satellites = new GetSatParser();
		satellites.parser("[{\"name\":\"A\",\"sensors\":[]},{\"name\":\"B\",\"sensors\":[]}]");
		MyApplication.instance.dataListAll = satellites.listEntity;
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// the chooser answers before any tick has read the shared list
		satellites.listEntity.get(1).isChoose = true;
		index.onActivityResult(100, Activity.RESULT_OK, null);
		assertEquals("[\"B\"]", index.getSatelliteNames());
		// answers with no track keep nothing to draw
		index.satAllParser = new GetSatAllParser1();
		index.satAllParser.parser("[]");
		index.handler2.sendEmptyMessage(200);
		index.satAllParser2 = new GetSatAllParser2();
		index.satAllParser2.parser("[]");
		index.handler3.sendEmptyMessage(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, index.dataListAll.size() + index.dataListAll2.size());
	}

	@Test
	public void swathSkipsZeroFillersAndEndsAtTheLastPoint() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		AMap map = ((MapView) index.findViewById(R.id.bmapView)).getMap();
		// A jumps in its first minute, B in its second: the seconds between are zeros; C ends at 60
		GetSatAllParser1 parser = new GetSatAllParser1();
		parser.parser("[" + (track("A", 10, 100, 101, 102) + track("B", 10, 11, 101, 102) + track("C", 10, 11)).substring(1) + "]");
		index.dataListAll = parser.listEntityAll;
		// window 30..90: A's start is a filler, the next track point opens it; B's end is one, the point before closes it
		index.index = 90;
		index.startNextStarData();
		assertEquals(100, map.polygons.get(0).getPoints().get(0).longitude, 0);
		assertEquals(11, map.polygons.get(1).getPoints().get(3).longitude, 0);
		// past C's end its window closes at its last point, its label named from its first
		assertEquals(12, map.polygons.get(2).getPoints().get(2).longitude, 0);
		assertTrue(index.bitDes.containsKey("C"));
		// within the last 60 points the window ends at the last point
		index.dataListAll.remove(2);
		index.index = 150;
		index.startNextStarData();
		assertEquals(102, map.polygons.get(0).getPoints().get(3).longitude, 0);
	}
}
