/*
 * Feeds raw response text to the image, satellite and server-time parsers and checks what each
 * keeps.
 */
package com.renvoria.app.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartParsersTest {

	@Test
	public void imageListKeepsEntriesBeforeAMissingKey() {
		GetImagesParser parser = new GetImagesParser();
		parser.parser("[{\"image\":\"a\",\"link\":\"http://x/a.png\"},{\"image\":\"b\"},{\"image\":\"c\",\"link\":\"http://x/c.png\"}]");
		// The second entry has no "link", so parsing stops there and "c" is dropped although it is
		// complete.
		assertEquals(1, parser.resultList.size());
		assertEquals("http://x/a.png", parser.resultList.get(0).link);
	}

	@Test
	public void satellitesSortedByNameWithSensorParents() {
		GetSatParser parser = new GetSatParser();
		assertEquals(1, parser.parser("[{\"name\":\"ZY-3\",\"sensors\":[{\"name\":\"MUX\"}]},"
				+ "{\"name\":\"GF-1\",\"sensors\":[{\"name\":\"PMS\"},{\"name\":\"WFV\"}]}]"));
		// GF-1 comes first though it was given second, so the list is sorted by name.
		assertEquals("GF-1", parser.listEntity.get(0).name);
		assertEquals("GF-1,WFV", parser.listEntity.get(0).sensors.get(1).parentName);
		assertEquals("ZY-3,MUX", parser.listEntity.get(1).sensors.get(0).parentName);

		assertEquals(0, parser.parser("not json"));
		// A failed parse returns 0 and also empties the list left by the previous call.
		assertEquals(0, parser.listEntity.size());
	}

	@Test
	public void serverTimeKeptWhenNoText() {
		GetTimeParser parser = new GetTimeParser();
		parser.parser("2024-01-01 08:00:00");
		assertEquals(1704067200000L, parser.timeResult.getTime());
		// Null text leaves the time from the previous parse in place.
		parser.parser(null);
		assertEquals(1704067200000L, parser.timeResult.getTime());
	}
}
