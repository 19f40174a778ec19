package com.renvoria.app.parser;

import static org.junit.Assert.assertEquals;

import com.renvoria.app.entity.IndexStarEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetSatAllParser1Test {

	// A for two minutes (the second step crosses 180 degrees), then B, then A again
	public static final String JSON = "[" + rec("A", "12:00:00", 10, 20, 12, 26) + "," + rec("A", "12:01:00", 16, 23, 18, 29)
			+ "," + rec("A", "12:02:00", 17, 179.5, 19, -179.5) + "," + rec("B", "12:00:00", -80, -179.5, 20, 179.5)
			+ "," + rec("A", "12:00:00", 80, 0, -20, 1) + "]";

	public static String rec(String sat, String time, double leftLat, double leftLon, double rightLat, double rightLon) {
		return "{\"satellite\":\"" + sat + "\",\"time\":\"2025-06-01 " + time + "\",\"left\":{\"lat\":" + leftLat
				+ ",\"lon\":" + leftLon + "},\"right\":{\"lat\":" + rightLat + ",\"lon\":" + rightLon + "}}";
	}

	@Test
	public void groupsRunsFillsSecondsAndClampsEdges() {
		GetSatAllParser1 parser = new GetSatAllParser1();
		assertEquals(0, parser.parser("no json"));
		assertEquals(1, parser.parser(JSON));
		check(parser.listEntityAll);
	}

	static void check(ArrayList<ArrayList<IndexStarEntity>> groups) {
		// a satellite that comes back after another gets a group of its own
		assertEquals(3, groups.size());
		assertEquals(121, groups.get(0).size());
		assertEquals("B", groups.get(1).get(0).satellite);
		assertEquals("A", groups.get(2).get(0).satellite);
		// 59 fillers a minute, a sixtieth of the step and a second apart after the previous record
		ArrayList<IndexStarEntity> a = groups.get(0);
		assertEquals(10.1, a.get(1).leftLat, 1e-9);
		assertEquals("2025-06-01 12:00:01.000", a.get(1).time);
		assertEquals(20.1, a.get(2).leftLon, 1e-9);
		assertEquals(15.9, a.get(59).leftLat, 1e-9);
		assertEquals("2025-06-01 12:00:59.000", a.get(59).time);
		assertEquals(16, a.get(60).leftLat, 1e-9);
		// a step of more than a degree a second fills with zeros
		assertEquals(0, a.get(61).leftLon + a.get(119).leftLat + a.get(119).rightLon, 0);
		// edges more than 90 degrees apart: the right one goes to the left one's side
		assertEquals(179.99999999, a.get(120).rightLon, 0);
		assertEquals(-89.99999999, groups.get(1).get(0).rightLat, 0);
		assertEquals(-179.99999999, groups.get(1).get(0).rightLon, 0);
		assertEquals(89.99999999, groups.get(2).get(0).rightLat, 0);
	}
}
