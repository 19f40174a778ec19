/*
 * Robolectric tests of the settings tab. The tab shows a tree of satellites, each with its
 * sensors, under ll_addstar, plus rows for the search window and the playback speed. Clicking a
 * row lights its icon and saves its index at once. The tree's lit sensors are saved on pause as
 * '#'-joined "satellite,sensor" pairs, and the next open rebuilds the tree from them. Clicking a
 * satellite turns all its sensors on or off, and clicking a sensor updates whether its satellite
 * is chosen.
 */
package com.renvoria.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvoria.app.AppTestHelper;
import com.renvoria.app.entity.StarShowEntity;
import com.renvoria.app.util.ShareperfenceUtil;
import com.renvoria.server.AppServer;
import com.weldeto.app.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThirdActivityTest {

	// 1 when the view shows the chosen icon, 0 when the plain one
	static int lit(View v, int id) {
		// Tells lit from plain by the drawable resource the background was created from.
		return shadowOf(v.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.txz_choose_icon_press ? 1 : 0;
	}

	// the tree as "1GF-1:10 0GF-2:0 ...": satellite lit, name, its sensors lit
	static String tree(ThirdActivity third) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < third.ll_addstar.getChildCount(); i++) {
			View star = third.ll_addstar.getChildAt(i);
			sb.append(i == 0 ? "" : " ").append(lit(star, R.id.iv_choose))
					.append(((TextView) star.findViewById(R.id.tv_name)).getText()).append(':');
			ViewGroup sensors = (ViewGroup) star.findViewById(R.id.ll_addchild);
			// Starts at 1 because child 0 of ll_addchild is not a sensor row.
			for (int j = 1; j < sensors.getChildCount(); j++) {
				sb.append(lit(sensors.getChildAt(j), R.id.iv_choosechuanganqi));
			}
		}
		return sb.toString();
	}

	// the window rows then the speed rows, e.g. "100100"
	static String rows(ThirdActivity third) {
		// The order of these ids fixes the character positions in the returned string.
		int[] ids = { R.id.iv_choosetime1, R.id.iv_choosetime2, R.id.iv_choosetime3,
				R.id.iv_choosespeed1, R.id.iv_choosespeed2, R.id.iv_choosespeed3 };
		String s = "";
		for (int id : ids) {
			s += lit(third.getWindow().getDecorView(), id);
		}
		return s;
	}

	// row i's sensor j (from 1) of the tree
	static View sensor(ThirdActivity third, int i, int j) {
		ViewGroup sensors = (ViewGroup) third.ll_addstar.getChildAt(i).findViewById(R.id.ll_addchild);
		// Returns the clickable part of the sensor row, the part that toggles it.
		return sensors.getChildAt(j).findViewById(R.id.rl_choosechuanganqi);
	}

	@Test
	public void rowsAndTreeAreLitSavedOnPauseAndShownOnNextOpen() throws Exception {
		// The server is only needed while the main tabs fetch the satellite list; ThirdActivity is
		// built after it has stopped.
		AppServer server = AppTestHelper.startServer();
		Intent tab;
		try {
			Main3Activity main = AppTestHelper.mainTabs();
			tab = AppTestHelper.tabIntent(main, R.string.main_tab_text3);
		} finally {
			server.stop();
		}
		ActivityController<ThirdActivity> controller = Robolectric.buildActivity(ThirdActivity.class, tab).setup();
		ThirdActivity third = controller.get();
		// never saved: every satellite of the list with every sensor, all chosen; 7 days, 2 s
		assertEquals("1GF-1:11 1GF-2:1 1HJ-1A:11 1LANDSAT_8:11 1SENTINEL-2A:1 1ZY-3:11", tree(third));
		assertEquals("100100", rows(third));

		third.findViewById(R.id.rl_choosetime3).performClick();
		third.findViewById(R.id.rl_choosespeed2).performClick();
		assertEquals("001010", rows(third));
		// Rows are saved at once as 0-based indexes: the third window row is 2 and the second
		// speed row is 1.
		assertEquals(2, ShareperfenceUtil.getTime(third));
		assertEquals(1, ShareperfenceUtil.getSpeed(third));

		View gf1 = third.ll_addstar.getChildAt(0);
		View children = gf1.findViewById(R.id.ll_addchild);
		// rl_open toggles the sensor list between visible and gone.
		gf1.findViewById(R.id.rl_open).performClick();
		assertEquals(View.VISIBLE, children.getVisibility());
		gf1.findViewById(R.id.rl_open).performClick();
		assertEquals(View.GONE, children.getVisibility());

		// a satellite takes its sensors along; a sensor sets its satellite
		gf1.findViewById(R.id.rl_choose).performClick();
		// The first 16 characters cover GF-1 and GF-2: GF-1's two sensors go off with it, and GF-2
		// is untouched.
		assertEquals("0GF-1:00 1GF-2:1", tree(third).substring(0, 16));
		// GF-1's second sensor (WFV) turns GF-1 back on with only that sensor; GF-2's only sensor
		// going off turns GF-2 off; ZY-3 loses TLC and keeps MUX.
		sensor(third, 0, 2).performClick();
		sensor(third, 1, 1).performClick();
		sensor(third, 5, 1).performClick();
		assertEquals("1GF-1:01 0GF-2:0 1HJ-1A:11 1LANDSAT_8:11 1SENTINEL-2A:1 1ZY-3:01", tree(third));
		controller.pause().stop().destroy();
		// Only lit sensors are saved, in tree order.
		assertEquals("GF-1,WFV#HJ-1A,CCD#HJ-1A,HSI#LANDSAT_8,OLI#LANDSAT_8,TIRS#SENTINEL-2A,MSI#ZY-3,MUX",
				ShareperfenceUtil.getSat(third));

		// the next open shows it again; another choice is saved the same way
		controller = Robolectric.buildActivity(ThirdActivity.class, tab).setup();
		third = controller.get();
		assertEquals("1GF-1:01 0GF-2:0 1HJ-1A:11 1LANDSAT_8:11 1SENTINEL-2A:1 1ZY-3:01", tree(third));
		assertEquals("001010", rows(third));
		// GF-2 comes back with PMS, HJ-1A goes off with both its sensors, and GF-1 loses WFV, its
		// last lit sensor, so GF-1 adds nothing to the saved pairs.
		third.ll_addstar.getChildAt(1).findViewById(R.id.rl_choose).performClick();
		third.ll_addstar.getChildAt(2).findViewById(R.id.rl_choose).performClick();
		sensor(third, 0, 2).performClick();
		// Pause alone is enough to save.
		controller.pause();
		assertEquals("GF-2,PMS#LANDSAT_8,OLI#LANDSAT_8,TIRS#SENTINEL-2A,MSI#ZY-3,MUX", ShareperfenceUtil.getSat(third));
	}
}
