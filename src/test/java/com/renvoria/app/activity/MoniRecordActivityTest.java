/*
 * Robolectric test of the history screen for simulation results. It creates two results through
 * MoniResultActivityTest against the local server and opens each result screen so it saves its
 * record. It then reopens them from the history gallery. It checks one page and one dot per cached
 * record and the labels of the selected record. It also checks that the record's submit button
 * reopens the result screen from the cache with the same passes and overlay bounds.
 */
package com.renvoria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.renvoria.app.AppTestHelper;
import com.renvoria.app.MyApplication;
import com.renvoria.app.entity.MoniEntity;
import com.renvoria.app.entity.RecordSPEntity;
import com.renvoria.app.util.SDcardUtil;
import com.renvoria.app.util.ShareperfenceUtil;
import com.renvoria.server.AppServer;
import com.weldeto.app.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoniRecordActivityTest {

	@Test
	public void pagesOfTwoRecordsReopenTheCachedResult() throws Exception {
		// Only the two result intents outlive the server; everything after reads the cache.
		Intent[] results = new Intent[2];
		AppServer server = AppTestHelper.startServer();
		try {
			results[0] = MoniResultActivityTest.simulate(40, 116.5, "GF-1,PMS#GF-1,WFV#HJ-1A,CCD");
			// each result screen saves its thumbnail 3 s after it opens
			Robolectric.buildActivity(MoniResultActivity.class, results[0]).setup();
			// Moving the looper on 3 s fires this result's delayed save of its thumbnail and
			// record.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			results[1] = MoniResultActivityTest.simulate(31.3, 121.5, "ZY-3,TLC#GF-1,WFV#SENTINEL-2A,MSI");
			Robolectric.buildActivity(MoniResultActivity.class, results[1]).setup();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		} finally {
			server.stop();
		}
		// The last simulation's passes are kept for comparison, and clearing the shared list means
		// the reopened screen cannot reuse them from memory.
		List<MoniEntity> passes = MyApplication.instance.listEntity;
		MyApplication.instance.listEntity = null;
		// a record whose cache file is gone is left out
		ShareperfenceUtil.setRecord(MyApplication.instance, "gone#" + ShareperfenceUtil.getRecord(MyApplication.instance));

		MoniRecordActivity history = Robolectric.buildActivity(MoniRecordActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final Gallery gallery = (Gallery) history.findViewById(R.id.pg_introduct);
		ViewGroup dots = (ViewGroup) history.findViewById(R.id.ll_introduct_index);
		// Two pages, not three: the 'gone' record has no cache file and is dropped.
		assertEquals(2, gallery.getChildCount());
		assertEquals(2, dots.getChildCount());
		// Page 0 is selected on open, so its dot starts pressed.
		assertEquals(R.drawable.mt_add_star_dot_press, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// Thumbnails load asynchronously, so the test waits until both pages show an image.
		AppTestHelper.await(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) gallery.getChildAt(0).findViewById(R.id.iv_image)).getDrawable() != null
						&& ((ImageView) gallery.getChildAt(1).findViewById(R.id.iv_image)).getDrawable() != null;
			}
		});
		gallery.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		View page = gallery.getSelectedView();
		// Reads the second record straight from the cache file named in its result intent, to
		// compare with what the page shows.
		RecordSPEntity record = (RecordSPEntity) SDcardUtil.readCacheDirectly(results[1].getStringExtra("filename"), history);
		JSONObject period = new JSONObject(record.period);
		// The page cuts start and stop to their first 19 chars, yyyy-MM-dd HH:mm:ss, and joins
		// them with four dashes.
		assertEquals("模拟时段：" + period.getString("start").substring(0, 19) + "----" + period.getString("stop").substring(0, 19),
				((TextView) page.findViewById(R.id.tv_time)).getText().toString());
		// Each sensor entry gives the name before its comma, joined with a full-width comma:
		// ZY-3,TLC#GF-1,WFV#SENTINEL-2A,MSI gives ZY-3，GF-1，SENTINEL-2A.
		assertEquals("ZY-3，GF-1，SENTINEL-2A", ((TextView) page.findViewById(R.id.tv_satname)).getText().toString());
		assertEquals(R.drawable.mt_add_star_dot_normal, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.mt_add_star_dot_press, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());

		page.findViewById(R.id.btn_submit).performClick();
		Intent next = shadowOf(history).getNextStartedActivity();
		assertEquals(results[1].getStringExtra("geom"), next.getStringExtra("geom"));
		// The history passes on the same cache file name and geometry that the result screen was
		// first opened with.
		assertEquals(results[1].getStringExtra("filename"), next.getStringExtra("filename"));
		MoniResultActivity result = Robolectric.buildActivity(MoniResultActivity.class, next).setup().get();
		AMap map = ((MapView) result.findViewById(R.id.bmapView)).getMap();
		// One polygon is drawn per pass of the second simulation.
		assertEquals(passes.size(), map.polygons.size());
		assertEquals(passes.get(0).start, result.listEntity.get(0).start);
		// The ground overlay's south-west latitude equals the latitude of the third point in the
		// geometry.
		assertEquals(new JSONArray(next.getStringExtra("geom")).getJSONObject(2).getDouble("lat"),
				map.groundOverlays.get(0).getBounds().southwest.latitude, 0);
	}
}
