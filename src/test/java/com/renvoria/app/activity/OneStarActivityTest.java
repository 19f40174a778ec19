/*
 * Robolectric tests of the single-satellite tracking screen. In the first test the screen is
 * opened by a row click in ChooseStarActivity and asks the local server for a batch of track
 * points. It then moves one point per second, drawing the swath as a polygon with one marker and
 * centring the camera on it. Once index passes the middle of a batch, it fetches the next batch
 * into dataListAll2, starting from the current batch's last point, and at the batch end it makes
 * that batch dataListAll. The second test turns fetching off and sets the batches by hand, to
 * check the tick rate after a pause and resume and the hold on the last point.
 */
package com.renvoria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.renvoria.app.AppTestHelper;
import com.renvoria.app.entity.IndexStarEntity;
import com.renvoria.app.parser.GetSatAllParser1;
import com.renvoria.server.AppServer;
import com.weldeto.app.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OneStarActivityTest {

	// ticks until the next batch is asked, then waits for it
	static void awaitNextBatch(final OneStarActivity one, final String firstTime) throws Exception {
		// Ticks one second at a time until index passes 301, where the next batch is asked for.
		while (one.index <= 301) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		AppTestHelper.await(new Callable<Boolean>() {
			public Boolean call() {
				// The batch counts only when its first point has the expected time, which tells a
				// new batch apart from one already loaded.
				return one.dataListAll2 != null && one.dataListAll2.get(0).get(0).time.equals(firstTime);
			}
		});
	}

	@Test
	public void followsTheSatelliteAndSwapsInEachNextBatch() throws Exception {
		// Both satellites have empty sensor lists; the button of row 1 opens OneStarActivity for
		// ZY-3, as the header title below confirms.
		ChooseStarActivity choose = ChooseStarActivityTest.start("[{\"name\":\"GF-2\",\"sensors\":[]},{\"name\":\"ZY-3\",\"sensors\":[]}]");
		ChooseStarActivityTest.row(choose, 1, R.id.rl_btn2).performClick();
		// The server is started after the choose screen and before OneStarActivity, which asks it
		// for the track.
		AppServer server = AppTestHelper.startServer();
		try {
			final OneStarActivity one = Robolectric.buildActivity(OneStarActivity.class, shadowOf(choose).getNextStartedActivity()).setup().get();
			AMap map = ((MapView) one.findViewById(R.id.bmapView)).getMap();
			assertEquals("ZY-3", ((TextView) one.findViewById(R.id.tv_header_title)).getText().toString());
			IndexActivityTest.tickAt(one, 500);
			// The time label uses two spaces after its prefix, unlike the result screen's four.
			assertEquals("北京时间  2025-06-01 12:00:00", ((TextView) one.findViewById(R.id.tv_time)).getText().toString());
			AppTestHelper.await(new Callable<Boolean>() {
				public Boolean call() {
					return one.dataListAll != null;
				}
			});
			ArrayList<IndexStarEntity> track = one.dataListAll.get(0);
			// One satellite gives a single track in the batch, and that track starts at the
			// label's time.
			assertEquals(1, one.dataListAll.size());
			assertEquals("ZY-3", track.get(0).satellite);
			assertEquals("2025-06-01 12:00:00", track.get(0).time);
			// a point a tick: the third tick spans points 0..2, the camera on its middle
			while (one.index < 3) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
			assertEquals(1, map.polygons.size());
			assertEquals(1, map.markers.size());
			List<LatLng> corners = map.polygons.get(0).getPoints();
			// The polygon spans the points so far: corner 0 takes point 0's left longitude and
			// corner 2 takes point 2's right latitude.
			assertEquals(track.get(0).leftLon, corners.get(0).longitude, 0);
			assertEquals(track.get(2).rightLat, corners.get(2).latitude, 0);
			// Averages the four corner latitudes; the camera target must equal this mean.
			double lat = 0;
			for (LatLng corner : corners) {
				lat += corner.latitude / 4;
			}
			assertEquals(lat, map.getCameraPosition().target.latitude, 1e-9);

			// past half the batch the next one is asked from its last point, and swapped in at its end
			awaitNextBatch(one, "2025-06-01 12:10:00");
			List<?> next = one.dataListAll2;
			// Compared by identity: the loop ends once the prefetched list object itself has
			// become dataListAll.
			while (one.dataListAll != next) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
			// The batch after that starts where the swapped-in batch ends, ten minutes later.
			awaitNextBatch(one, "2025-06-01 12:20:00");

			one.findViewById(R.id.ll_header_left).performClick();
			// The header's back control finishes the activity.
			assertTrue(one.isFinishing());
		} finally {
			server.stop();
		}
	}

	/**
	 * Parses a one-satellite batch named "A" from IndexActivityTest.track's points at the given
	 * longitudes and returns the parser's list of tracks.
	 */
	static ArrayList<ArrayList<IndexStarEntity>> batch(int... lons) {
		GetSatAllParser1 parser = new GetSatAllParser1();
		parser.parser("[" + IndexActivityTest.track("A", lons).substring(1) + "]");
		return parser.listEntityAll;
	}

	@Test
	public void ticksOnceASecondAfterAResumeAndHoldsAtTheBatchEnd() {
		ActivityController<OneStarActivity> controller = Robolectric.buildActivity(OneStarActivity.class, new Intent().putExtra("name", "A")).setup();
		OneStarActivity one = controller.get();
		// Both fetch flags are off so that the batches are only the ones this test sets.
		one.needGetData = false;
		one.needNextData = false;
		one.dataListAll = batch(10, 11);
		IndexActivityTest.tickAt(one, 0);
		// Pause then resume; 3.5 s later index is 4, so ticking continues at one a second and does
		// not speed up after the resume.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		assertEquals(4, one.index);
		// no next batch by the end of this one: the last point stays
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
		// After 130 more seconds index stays at 60: with no next batch, the screen holds at the
		// end of this one.
		assertEquals(60, one.index);
		ArrayList<ArrayList<IndexStarEntity>> next = batch(11, 12);
		one.dataListAll2 = next;
		// 70 s is longer than one batch's 60 ticks, so the test shows both the single swap and
		// that the new batch is not started over.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
		// swapped in once, not replayed
		assertSame(next, one.dataListAll);
		assertEquals(60, one.index);
	}
}
