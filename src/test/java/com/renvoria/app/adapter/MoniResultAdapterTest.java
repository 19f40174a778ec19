/*
 * Robolectric tests of the adapter behind the pass report. The adapter sorts passes by day and
 * then by start time, and builds one row per satellite per hour listing that row's sensors. The
 * first row of each day shows a title with the date and weekday. A row's index picks its text
 * colour from BaseActivity.color2 and its entry in the colour map from BaseActivity.color. Colour
 * map keys have the form "day hour:satellite".
 */
package com.renvoria.app.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvoria.app.activity.BaseActivity;
import com.renvoria.app.entity.MoniEntity;
import com.weldeto.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoniResultAdapterTest {

	/**
	 * The stop is half a second after the start, on the same second.
	 */
	static MoniEntity pass(String satellite, String sensor, String start) {
		MoniEntity entity = new MoniEntity();
		entity.satellite = satellite;
		entity.sensor = sensor;
		entity.start = start + ".000";
		entity.stop = start + ".500";
		return entity;
	}

	@Test
	public void rowsByDayThenSatelliteAndHourWithSensorsAndRowColours() {
		List<MoniEntity> passes = new ArrayList<MoniEntity>();
		// Passes are given out of order, with the later day first.
		passes.add(pass("HJ-1A", "CCD", "2024-06-04 09:10:00"));
		passes.add(pass("GF-1", "WFV", "2024-06-03 11:05:00"));
		passes.add(pass("GF-1", "WFV", "2024-06-03 10:20:00"));
		passes.add(pass("LANDSAT_8", "OLI", "2024-06-03 10:30:00"));
		passes.add(pass("GF-1", "PMS", "2024-06-03 10:50:00"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MoniResultAdapter adapter = new MoniResultAdapter(activity, passes);

		// the day sorted, then by time; the same satellite in the same hour shares a row
		String[] rows = { "GF-1 WFV PMS", "LANDSAT_8 OLI", "GF-1 WFV", "HJ-1A CCD" };
		String[] titles = { "2024-06-03  星期一", null, null, "2024-06-04  星期二" };
		String[] keys = { "2024-06-03 10:GF-1", "2024-06-03 10:LANDSAT_8", "2024-06-03 11:GF-1", "2024-06-04 09:HJ-1A" };
		assertEquals(rows.length, adapter.getCount());
		// The colour map has one entry per row.
		assertEquals(rows.length, adapter.getColorMap().size());
		for (int i = 0; i < rows.length; i++) {
			View row = adapter.getView(i, null, null);
			TextView satellite = (TextView) row.findViewById(R.id.tv_satname);
			LinearLayout sensors = (LinearLayout) row.findViewById(R.id.id_addlinear);
			String text = satellite.getText().toString();
			for (int j = 1; j < sensors.getChildCount(); j++) {
				TextView sensor = (TextView) sensors.getChildAt(j).findViewById(R.id.tv_chuanname);
				text += " " + sensor.getText();
				// Sensor names take the same colour as their satellite.
				assertEquals(BaseActivity.color2[i], sensor.getCurrentTextColor());
			}
			assertEquals(rows[i], text);
			assertEquals(BaseActivity.color2[i], satellite.getCurrentTextColor());
			assertEquals(BaseActivity.color[i], (int) adapter.getColorMap().get(keys[i]));
			TextView title = (TextView) row.findViewById(R.id.tv_title);
			assertEquals(titles[i] == null ? View.GONE : View.VISIBLE, title.getVisibility());
			// For each row exactly one of the title and no_title views is visible.
			assertEquals(titles[i] == null ? View.VISIBLE : View.GONE, row.findViewById(R.id.no_title).getVisibility());
			if (titles[i] != null) {
				assertEquals(titles[i], title.getText().toString());
			}
		}

		// a recycled row keeps its label and only the new row's sensors
		LinearLayout sensors = (LinearLayout) adapter.getView(3, adapter.getView(0, null, null), null).findViewById(R.id.id_addlinear);
		assertEquals(2, sensors.getChildCount());
		assertEquals("CCD", ((TextView) sensors.getChildAt(1).findViewById(R.id.tv_chuanname)).getText().toString());
	}

	@Test
	public void manyRowsOfADaySharingStartTimesSortByStart() {
		// 32 satellites at three start times: the sort's merge checks that equal rows compare equal
		List<MoniEntity> passes = new ArrayList<MoniEntity>();
		for (int i = 0; i < 32; i++) {
			// i % 3 gives start minutes 0, 1 and 2, so many rows share the same start; every
			// satellite is distinct, so each pass is its own row.
			passes.add(pass("S" + i, "CCD", "2024-06-03 10:0" + i % 3 + ":00"));
		}
		MoniResultAdapter adapter = new MoniResultAdapter(Robolectric.buildActivity(Activity.class).setup().get(), passes);
		// 32 is the smallest size at which Java's object sort merges runs instead of only using
		// insertion sort.
		assertEquals(32, adapter.getCount());
		assertEquals("S0", ((TextView) adapter.getView(0, null, null).findViewById(R.id.tv_satname)).getText().toString());
		// Rows with equal starts keep their input order: S29 is the last pass at minute 2, since
		// S30 and S31 fall on minutes 0 and 1.
		assertEquals("S29", ((TextView) adapter.getView(31, null, null).findViewById(R.id.tv_satname)).getText().toString());
	}
}
