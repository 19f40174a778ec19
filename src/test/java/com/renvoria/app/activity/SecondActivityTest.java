/*
 * Robolectric tests of the area-search tab. Submit sends three JSON strings: geom, a square frame
 * computed from the camera and the cover view's width; period, from the server-adjusted current
 * time over the saved number of days; and satsen, the saved sensor choice grouped by satellite. It
 * shows a progress dialog while the request runs, puts the passes in
 * MyApplication.instance.listEntity, appends a name to the saved record, writes a cache under that
 * name and opens MoniResultActivity. If nothing is chosen, no pass comes back or the server can't
 * be reached, it shows a toast instead. getSatData and saveResult are also tested on their own.
 */
package com.renvoria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.renvoria.app.AppTestHelper;
import com.renvoria.app.MyApplication;
import com.renvoria.app.entity.MoniEntity;
import com.renvoria.app.entity.RecordSPEntity;
import com.renvoria.app.parser.GetMoniParser;
import com.renvoria.app.util.DateAndTimeUtil;
import com.renvoria.app.util.SDcardUtil;
import com.renvoria.app.util.ShareperfenceUtil;
import com.renvoria.server.AppServer;
import com.weldeto.app.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

	/**
	 * The toast text expected both when no sensor is chosen and when the server returns no pass.
	 */
	static final String NONE = "该区域在未来7天内没有列表中的卫星访问或者卫星列表是空的，请勾选需要的卫星";

	// presses submit, checks the progress dialog while it waits, and waits for the answer
	static void submit(final SecondActivity second) throws Exception {
		second.findViewById(R.id.btn_submit).performClick();
		// The dialog must be up right after the click, so the request runs off the click itself.
		assertTrue(second.isDialogShowing());
		AppTestHelper.await(new Callable<Boolean>() {
			public Boolean call() {
				return !second.isDialogShowing();
			}
		});
	}

	// the frame's corners span its side at the map's scale, centred on the camera target
	static void assertFrame(SecondActivity second, AMap map) throws Exception {
		JSONArray geom = new JSONArray(second.geom);
		LatLng target = map.getCameraPosition().target;
		// Degrees per pixel of a 256-pixel Web Mercator tile at this zoom, times the cover's pixel
		// width; for example, a width of 256 at zoom 0 gives 360°.
		double side = second.iv_cover.getWidth() * 360 / (256 * Math.pow(2, map.getCameraPosition().zoom));
		// Allows two pixels' worth of degrees.
		double tol = 2 * side / second.iv_cover.getWidth();
		JSONObject c1 = geom.getJSONObject(0);
		JSONObject c3 = geom.getJSONObject(2);
		assertEquals(side, c1.getDouble("lat") - c3.getDouble("lat"), tol);
		assertEquals(side, c3.getDouble("lon") - c1.getDouble("lon"), tol);
		// Corners 0 and 1 share a latitude, and corners 0 and 3 share a longitude, so the frame is
		// axis-aligned.
		assertEquals(c1.getDouble("lat"), geom.getJSONObject(1).getDouble("lat"), 1e-9);
		assertEquals(c1.getDouble("lon"), geom.getJSONObject(3).getDouble("lon"), 1e-9);
		assertEquals(target.latitude, (c1.getDouble("lat") + c3.getDouble("lat")) / 2, tol);
		assertEquals(target.longitude, (c1.getDouble("lon") + c3.getDouble("lon")) / 2, tol);
	}

	// the period runs from the server's now for the given days
	static void assertPeriod(SecondActivity second, int days) throws Exception {
		JSONObject period = new JSONObject(second.period);
		// The server time is stored as two millisecond values joined by '~'; adding the first and
		// subtracting the second turns the device clock into the server's.
		String[] times = ShareperfenceUtil.getServerTime(second).split("~");
		long start = DateAndTimeUtil.getFormatStringlong3(period.getString("start"));
		long now = System.currentTimeMillis() + Long.parseLong(times[0]) - Long.parseLong(times[1]);
		assertEquals(now, start, 60000);
		// The stop must be exactly days × 86 400 000 ms after the start.
		assertEquals(days * 86400000L, DateAndTimeUtil.getFormatStringlong3(period.getString("stop")) - start);
	}

	// passes came only for the chosen sensors; the result screen opened; record and cache kept
	static void assertResult(SecondActivity second, List<String> chosen, String record) throws Exception {
		List<MoniEntity> passes = MyApplication.instance.listEntity;
		assertFalse(passes.isEmpty());
		for (MoniEntity pass : passes) {
			// The pair is the failure message, so a stray pass is named.
			assertTrue(pass.satellite + "," + pass.sensor, chosen.contains(pass.satellite + "," + pass.sensor));
		}
		Intent result = shadowOf(second).getNextStartedActivity();
		assertEquals(MoniResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(second.geom, result.getStringExtra("geom"));
		String name = result.getStringExtra("filename");
		// Record names are joined by '#' with the newest last; an empty earlier record leaves just
		// the new name.
		assertEquals(record.isEmpty() ? name : record + "#" + name, ShareperfenceUtil.getRecord(second));
		RecordSPEntity cache = (RecordSPEntity) SDcardUtil.readCacheDirectly(name, second);
		// The cache entry must carry back the same geom, period and satsen that were sent.
		assertEquals(second.geom + second.period + second.satsen, cache.geom + cache.period + cache.satsen);
		// The cached result is a JSON array with one element per pass.
		assertEquals(passes.size(), new JSONArray(cache.result).length());
	}

	@Test
	public void submitSendsFramePeriodAndChoiceAndKeepsTheRecord() throws Exception {
		AppServer server = AppTestHelper.startServer();
		try {
			Main3Activity main = AppTestHelper.mainTabs();
			Intent tab = AppTestHelper.tabIntent(main, R.string.main_tab_text2);
			Location beijing = new Location(LocationManager.GPS_PROVIDER);
			beijing.setLatitude(39.9);
			beijing.setLongitude(116.4);
			// The last known GPS fix is set before SecondActivity is built so that its camera
			// starts over Beijing.
			shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, beijing);
			ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class, tab).setup();
			SecondActivity second = controller.get();
			// Runs the work posted while the activity started.
			shadowOf(Looper.getMainLooper()).idle();
			AMap map = ((MapView) second.findViewById(R.id.bmapView)).getMap();
			TextView count = (TextView) second.findViewById(R.id.tv_num);
			assertEquals("0", count.getText().toString());
			second.findViewById(R.id.rl_history).performClick();
			// With no record yet, the history row opens nothing.
			assertNull(shadowOf(second).getNextStartedActivity());

			// over Beijing (the location fix), never saved: all satellites, 7 days
			assertEquals(39.9, map.getCameraPosition().target.latitude, 1e-9);
			// With nothing saved, every sensor of every listed satellite is sent, with the 7-day
			// default.
			submit(second);
			assertFrame(second, map);
			assertPeriod(second, 7);
			assertEquals("[{\"satellite\":\"GF-1\",\"sensor\":[\"PMS\",\"WFV\"]},{\"satellite\":\"GF-2\",\"sensor\":[\"PMS\"]},"
					+ "{\"satellite\":\"HJ-1A\",\"sensor\":[\"CCD\",\"HSI\"]},{\"satellite\":\"LANDSAT_8\",\"sensor\":[\"OLI\",\"TIRS\"]},"
					+ "{\"satellite\":\"SENTINEL-2A\",\"sensor\":[\"MSI\"]},{\"satellite\":\"ZY-3\",\"sensor\":[\"TLC\",\"MUX\"]}]", second.satsen);
			assertResult(second, Arrays.asList("GF-1,PMS", "GF-1,WFV", "GF-2,PMS", "HJ-1A,CCD", "HJ-1A,HSI",
					"LANDSAT_8,OLI", "LANDSAT_8,TIRS", "SENTINEL-2A,MSI", "ZY-3,TLC", "ZY-3,MUX"), "");
			String first = ShareperfenceUtil.getRecord(second);
			controller.pause().resume();
			// The record count on screen is refreshed by the pause and resume.
			assertEquals("1", count.getText().toString());
			second.findViewById(R.id.rl_history).performClick();
			assertEquals(MoniRecordActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

			// panned over Xinjiang and zoomed in, a saved choice, 15 days
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(43.8, 87.6), map.getCameraPosition().zoom));
			second.findViewById(R.id.rl_add).performClick();
			// Window index 2 is the 15-day window that assertPeriod checks.
			ShareperfenceUtil.setTime(second, 2);
			ShareperfenceUtil.setSat(second, "GF-1,WFV#ZY-3,TLC#ZY-3,MUX");
			submit(second);
			assertFrame(second, map);
			assertPeriod(second, 15);
			assertEquals("[{\"satellite\":\"GF-1\",\"sensor\":[\"WFV\"]},{\"satellite\":\"ZY-3\",\"sensor\":[\"TLC\",\"MUX\"]}]", second.satsen);
			// The new name is appended after the first search's name.
			assertResult(second, Arrays.asList("GF-1,WFV", "ZY-3,TLC", "ZY-3,MUX"), first);
			controller.pause().resume();
			assertEquals("2", count.getText().toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void submitToastsWhenNothingChosenNoPassOrNoServer() throws Exception {
		SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
		ShareperfenceUtil.setSat(second, "");
		second.findViewById(R.id.btn_submit).performClick();
		assertEquals(NONE, ShadowToast.getTextOfLatestToast());
		// An empty choice gives the toast at once, with no dialog and no parser, so no request is
		// made.
		assertFalse(second.isDialogShowing());
		assertNull(second.moniParser);

		// a small frame at the South Pole, which these orbits never reach
		AMap map = ((MapView) second.findViewById(R.id.bmapView)).getMap();
		// Zoom 12 makes the frame small.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-89.5, 0), 12));
		ShareperfenceUtil.setSat(second, "GF-2,PMS");
		// Clears earlier toasts so that the check below sees only one raised by this submit.
		ShadowToast.reset();
		AppServer server = AppTestHelper.startServer();
		try {
			submit(second);
		} finally {
			server.stop();
		}
		// The server answered with an empty list, and that gives the same toast as an empty
		// choice.
		assertTrue(second.moniParser.listEntity.isEmpty());
		assertEquals(NONE, ShadowToast.getTextOfLatestToast());

		// The server is now stopped, so this submit fails with the network error toast.
		submit(second);
		assertEquals("网络链接错误，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(second).getNextStartedActivity());
		// None of the three failed submits saved a record.
		assertEquals("", ShareperfenceUtil.getRecord(second));
	}

	@Test
	public void getSatDataGroupsSensorsBySatellite() throws Exception {
		SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
		ShareperfenceUtil.setSat(second, "GF-1,PMS#GF-1,WFV#ZY-3,MUX#ZY-3,TLC");
		// Sensors are grouped under each satellite in the order the pairs were saved.
		assertEquals("[{\"satellite\":\"GF-1\",\"sensor\":[\"PMS\",\"WFV\"]},{\"satellite\":\"ZY-3\",\"sensor\":[\"MUX\",\"TLC\"]}]",
				second.getSatData());
		ShareperfenceUtil.setSat(second, "GF-2,PMS");
		assertEquals("[{\"satellite\":\"GF-2\",\"sensor\":[\"PMS\"]}]", second.getSatData());
		// all, before the list came: nothing to send
		ShareperfenceUtil.setSat(second, "-1");
		// "-1" stands for "all" before the list has arrived, and gives an empty string.
		assertEquals("", second.getSatData());
	}

	@Test
	public void saveResultKeepsTheNewestThreeNamesAndWritesTheCache() throws Exception {
		SecondActivity second = Robolectric.buildActivity(SecondActivity.class).setup().get();
		second.moniParser = new GetMoniParser();
		// Parsing "[]" gives saveResult an empty pass list to write.
		second.moniParser.parser("[]");
		second.geom = "g";
		second.period = "p";
		second.satsen = "s";
		// saveResult stores under the same name getFileName returns at this point.
		String name = second.getFileName();
		second.saveResult();
		assertEquals(name, ShareperfenceUtil.getRecord(second));
		ShareperfenceUtil.setRecord(second, "a#b#c");
		second.saveResult();
		// With three names already kept, the oldest one ("a") is dropped and the new name is
		// appended.
		assertEquals("b#c#" + name, ShareperfenceUtil.getRecord(second));
		RecordSPEntity cache = (RecordSPEntity) SDcardUtil.readCacheDirectly(name, second);
		// The cache holds the three fields as set, and the parsed empty result written back as
		// "[]".
		assertEquals("gps[]", cache.geom + cache.period + cache.satsen + cache.result);
	}
}
