/*
 * Checks that MathUtil.getFourPoint turns a frame's corners about its centre by a given number of
 * degrees.
 */
package com.renvoria.app.util;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MathUtilTest {

	@Test
	public void turnsTheCornersByDegrees() {
		// a 20 x 10 frame about (100, 100) turned by 30 degrees
		Point[] corners = MathUtil.getFourPoint(100, 100, 20, 10, 30);
		// Corners 0 and 2 lie on opposite sides of the centre (100, 100).
		assertEquals(new Point(106, 90), corners[0]);
		assertEquals(new Point(93, 109), corners[2]);
	}
}
