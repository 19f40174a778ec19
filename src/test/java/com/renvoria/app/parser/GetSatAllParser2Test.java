package com.renvoria.app.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetSatAllParser2Test {

	// the next page's parser keeps the same rules as the first page's
	@Test
	public void groupsRunsFillsSecondsAndClampsEdges() {
		GetSatAllParser2 parser = new GetSatAllParser2();
		assertEquals(0, parser.parser("no json"));
		assertEquals(1, parser.parser(GetSatAllParser1Test.JSON));
		GetSatAllParser1Test.check(parser.listEntityAll);
	}
}
