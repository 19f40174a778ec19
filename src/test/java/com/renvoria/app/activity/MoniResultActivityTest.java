/*
 * Robolectric tests of the screen that shows the result of a pass search. The first test submits a
 * real search from SecondActivity to a local AppServer and uses the Intent it gets back. It then
 * checks three things: the static map of pass polygons over the searched area, the day-by-day
 * report whose row colours match the polygon fills, and the playback with pause, resume and
 * replay. The second test puts parsed passes straight into MyApplication.instance.listEntity and
 * checks the playback time list and what is drawn at each frame. Playback runs on posted
 * callbacks, so each test moves the main looper forward by hand. Each test sets the playback speed
 * before it builds the activity.
 */
package com.renvoria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.renvoria.app.AppTestHelper;
import com.renvoria.app.MyApplication;
import com.renvoria.app.adapter.MoniResultAdapter;
import com.renvoria.app.entity.MoniEntity;
import com.renvoria.app.entity.MoniEntity3;
import com.renvoria.app.parser.GetMoniParser;
import com.renvoria.app.util.DateAndTimeUtil;
import com.renvoria.app.util.SDcardUtil;
import com.renvoria.app.util.ShareperfenceUtil;
import com.renvoria.server.AppServer;
import com.weldeto.app.R;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoniResultActivityTest {

	/**
	 * A one-degree square whose corners run north-west, north-east, south-east, south-west, so
	 * corner 2 is the south-east one (lat 39.5, lon 117); it is used both as pass geometry and as
	 * the frame extra.
	 */
	static final String BEIJING = "[{\"lat\":40.5,\"lon\":116},{\"lat\":40.5,\"lon\":117},{\"lat\":39.5,\"lon\":117},{\"lat\":39.5,\"lon\":116}]";

	/**
	 * Submits SecondActivity's frame over the given place with the given saved choice, and returns
	 * the Intent it starts the result with.
	 */
	static Intent simulate(double lat, double lon, String choice) throws Exception {
		// The choice is saved before SecondActivity is built so that its submit reads it; pairs
		// are "satellite,sensor" joined by '#'.
		ShareperfenceUtil.setSat(RuntimeEnvironment.getApplication(), choice);
		final SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
		((MapView) second.findViewById(R.id.bmapView)).getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 8));
		second.findViewById(R.id.btn_submit).performClick();
		// The progress dialog closes once the server has answered, so its closing is the signal
		// that the result is ready.
		AppTestHelper.await(new Callable<Boolean>() {
			public Boolean call() {
				return !second.isDialogShowing();
			}
		});
		// Robolectric returns null here when the submit started nothing.
		return shadowOf(second).getNextStartedActivity();
	}

	@Test
	public void staticReportAndDynamicViewsOfBeijingPasses() throws Exception {
		Intent intent;
		// The server is only needed for the submit; the result screen is built after it stops, so
		// everything it shows comes from what the submit left behind.
		AppServer server = AppTestHelper.startServer();
		try {
			intent = simulate(40, 116.5, "GF-1,PMS#GF-1,WFV#LANDSAT_8,OLI#LANDSAT_8,TIRS#SENTINEL-2A,MSI");
		} finally {
			server.stop();
		}
		ShareperfenceUtil.setSpeed(RuntimeEnvironment.getApplication(), 1);
		MoniResultActivity result = Robolectric.buildActivity(MoniResultActivity.class, intent).setup().get();
		AMap map = ((MapView) result.findViewById(R.id.bmapView)).getMap();
		List<MoniEntity> passes = result.listEntity;
		// At least two passes are needed so that timeList has an index 1 and the colour check
		// compares more than one row.
		assertTrue(passes.size() > 1);

		// static view: a polygon per pass over the area's ground overlay, camera on the area
		assertEquals(passes.size(), map.polygons.size());
		// Polygon i mirrors pass i: corner 2's longitude must match exactly.
		assertEquals(passes.get(0).geom.get(2).lon, map.polygons.get(0).getPoints().get(2).longitude, 0);
		// The ground overlay spans the submitted frame: its south-east corner (index 2) gives both
		// the south-west latitude and the north-east longitude of the bounds.
		LatLngBounds area = map.groundOverlays.get(0).getBounds();
		JSONArray frame = new JSONArray(intent.getStringExtra("geom"));
		assertEquals(frame.getJSONObject(2).getDouble("lat"), area.southwest.latitude, 0);
		assertEquals(frame.getJSONObject(2).getDouble("lon"), area.northeast.longitude, 0);
		assertEquals(40, map.getCameraPosition().target.latitude, 1e-6);
		// The screenshot is written to the SD path plus pathBitmap, named after the "filename"
		// extra with ".jpg".
		File shot = new File(SDcardUtil.getSDPath(result) + SDcardUtil.pathBitmap + "/" + intent.getStringExtra("filename") + ".jpg");
		// After 2.9 s no file exists, and 0.1 s later it does and is non-empty, so the shot is
		// taken at the 3 s mark.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertFalse(shot.exists());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(shot.length() > 0);

		// report: rows by day with its weekday; each pass drawn in its row's colour
		result.findViewById(R.id.tv_monibaogao).performClick();
		// Runs the work the click posted before the list is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) result.findViewById(R.id.lv_baogao);
		assertEquals(View.VISIBLE, list.getVisibility());
		MoniResultAdapter report = (MoniResultAdapter) list.getAdapter();
		for (int r = 0; r < report.getCount(); r++) {
			// Masking with 0xffffff keeps only the RGB part, so a text colour and a fill that
			// differ only in alpha still compare equal.
			int rgb = ((TextView) report.getView(r, null, list).findViewById(R.id.tv_satname)).getCurrentTextColor() & 0xffffff;
			// For every sensor of report row r, the pass with the same start and sensor must be
			// drawn in that row's colour.
			for (MoniEntity3 sensor : report.listEntity2.get(r).entityList3) {
				for (int i = 0; i < passes.size(); i++) {
					if (passes.get(i).start.equals(sensor.start) && passes.get(i).sensor.equals(sensor.sensor)) {
						assertEquals(rgb, map.polygons.get(i).getFillColor() & 0xffffff);
					}
				}
			}
		}
		View row = list.getChildAt(0);
		// The title is the first 10 characters of the first pass's start, two spaces, then one
		// weekday character.
		assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString()
				.matches(passes.get(0).start.substring(0, 10) + "  星期[一二三四五六日]"));
		row.findViewById(R.id.rl_click).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup sensors = (ViewGroup) list.getChildAt(0).findViewById(R.id.id_addlinear);
		assertEquals(View.VISIBLE, sensors.getVisibility());
		// Child 0 of id_addlinear is not a sensor entry (the adapter test's loop also starts at
		// 1), hence the + 1.
		assertEquals(report.listEntity2.get(0).entityList3.size() + 1, sensors.getChildCount());
		list.getChildAt(0).findViewById(R.id.rl_click).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A second click on the same row collapses it again.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.id_addlinear).getVisibility());

		// dynamic view: a frame a second, 5 s of pass time a frame; pause, play, replay
		result.findViewById(R.id.tv_dongtaimoni).performClick();
		TextView time = (TextView) result.findViewById(R.id.tv_time);
		// After one second the first frame shows the first pass's start cut to seconds (substring
		// 0..19 drops the milliseconds).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("北京时间    " + passes.get(0).start.substring(0, 19), time.getText().toString());
		// Only the area's own ground overlay stays during playback.
		assertEquals(1, map.groundOverlays.size());
		long second = result.timeList.get(1);
		// At speed 1 two frames are at most 5000 ms of pass time apart.
		assertTrue(second - result.timeList.get(0) <= 5000);
		result.findViewById(R.id.iv_showdongtai).performClick();
		// The first click pauses playback: three seconds later the label still shows the first
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("北京时间    " + passes.get(0).start.substring(0, 19), time.getText().toString());
		result.findViewById(R.id.iv_showdongtai).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The second click resumes, and the next frame shows timeList[1] formatted.
		assertEquals("北京时间    " + DateAndTimeUtil.getFormatString1(second), time.getText().toString());
		result.findViewById(R.id.iv_showdongtai_re).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Replay starts again from the first time.
		assertEquals("北京时间    " + passes.get(0).start.substring(0, 19), time.getText().toString());
	}

	// one frame a second, each frame posting the next
	static void tick(int seconds) {
		for (int i = 0; i < seconds; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	/**
	 * Builds one pass on a fixed day; start and stop are "HH:mm:ss" and get ".000" milliseconds,
	 * and every pass covers the BEIJING square.
	 */
	static String pass(String satellite, String sensor, String start, String stop) {
		return "{\"satellite\":\"" + satellite + "\",\"sensor\":\"" + sensor + "\",\"start\":\"2024-06-03 " + start
				+ ".000\",\"stop\":\"2024-06-03 " + stop + ".000\",\"geom\":" + BEIJING + "}";
	}

	@Test
	public void dynamicTimesMergeOverlapsAndDrawTheActivePassesGrowing() throws Exception {
		GetMoniParser parser = new GetMoniParser();
		// The four passes are GF-1 WFV 10:00:00–10:00:25, GF-1 PMS 10:00:05–10:00:10 (inside WFV),
		// HJ-1A CCD 10:00:20–10:00:40 (overlapping WFV) and ZY-3 MUX 10:01:40–10:01:45 (on its
		// own).
		parser.parser("[" + pass("GF-1", "WFV", "10:00:00", "10:00:25") + "," + pass("GF-1", "PMS", "10:00:05", "10:00:10")
				+ "," + pass("HJ-1A", "CCD", "10:00:20", "10:00:40") + "," + pass("ZY-3", "MUX", "10:01:40", "10:01:45") + "]");
		// The result screen reads passes from the application object, so no server is needed here.
		MyApplication.instance.listEntity = parser.listEntity;
		// Speed 2 gives the 10 s steps that the times below are built from.
		ShareperfenceUtil.setSpeed(RuntimeEnvironment.getApplication(), 2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoniResultActivity.class)
				.putExtra("geom", BEIJING).putExtra("filename", "x");
		MoniResultActivity result = Robolectric.buildActivity(MoniResultActivity.class, intent).setup().get();
		AMap map = ((MapView) result.findViewById(R.id.bmapView)).getMap();
		result.findViewById(R.id.tv_dongtaimoni).performClick();

		// 10 s steps, each pass's end kept; an overlap goes on one step after the last time, a pass
		// inside another adds nothing
		long t0 = DateAndTimeUtil.getFormatStringlong3("2024-06-03 10:00:00");
		// Traced step by step: 0, 10 and 20 are steps from the first start; 25 is WFV's end; CCD
		// runs on, so 35 (10 s after 25) and 40 (its end) follow; PMS adds nothing; MUX gives 100
		// and 105.
		long[] seconds = { 0, 10, 20, 25, 35, 40, 100, 105 };
		assertEquals(seconds.length, result.timeList.size());
		for (int i = 0; i < seconds.length; i++) {
			assertEquals(t0 + seconds[i] * 1000, (long) result.timeList.get(i));
		}
		// The first tick shows 10:00:00 and the second shows 10:00:10.
		tick(2);
		// at 10:00:10 both GF-1 passes are on, in their row's one colour, WFV drawn 10/25 of its way
		assertEquals(2, map.polygons.size());
		assertEquals(map.polygons.get(0).getFillColor(), map.polygons.get(1).getFillColor());
		// The polygon grows from the northern edge at 40.5: 10 of WFV's 25 seconds have passed, so
		// 1° × 10/25 = 0.4 and the southern corner sits at 40.1.
		assertEquals(40.5 - 0.4, map.polygons.get(0).getPoints().get(2).latitude, 1e-9);
		// Each active pass gets one marker.
		assertEquals(2, map.markers.size());
		tick(1);
		assertEquals(2, map.polygons.size());
		// At 10:00:20 PMS has ended and CCD has begun; GF-1 and HJ-1A are in different rows, so
		// their colours differ.
		assertTrue(map.polygons.get(0).getFillColor() != map.polygons.get(1).getFillColor());
		// after the last time it starts again from the first
		tick(6);
		assertEquals("北京时间    2024-06-03 10:00:00", ((TextView) result.findViewById(R.id.tv_time)).getText().toString());
	}
}
