/*
 * Checks that DateAndTimeUtil converts between text and epoch milliseconds in Beijing time
 * (UTC+8), names weekdays, and falls back on unreadable text.
 */
package com.renvoria.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateAndTimeUtilTest {

	@Test
	public void readsAndWritesBeijingTime() {
		// 2024-01-01 00:00:00 UTC is 08:00 in Beijing
		assertEquals(1704067200000L, DateAndTimeUtil.getFormatStringlong3("2024-01-01 08:00:00"));
		// The .750 milliseconds are dropped, so the result matches the text without them.
		assertEquals(1704067200000L, DateAndTimeUtil.getFormatStringlong3("2024-01-01 08:00:00.750"));
		assertEquals("2024-01-01 08:00:01.250", DateAndTimeUtil.getFormatLong3(1704067201250L));
		assertEquals("2024-01-01 08:00:01", DateAndTimeUtil.getFormatString1(1704067201250L));
		// Midnight in Beijing on 2024-01-01 is 1704038400000, eight hours before 1704067200000.
		assertEquals(1704038400000L, DateAndTimeUtil.getFormatStringlong4("2024-01-01"));
	}

	@Test
	public void weekdayOfTheBeijingDate() {
		assertEquals("星期一", DateAndTimeUtil.getDayOfWeekForText("2024-01-01 00:30:00.000", "yyyy-MM-dd HH:mm:ss.SSS"));
		// 2024-01-01 is a Monday, so the second before it falls on Sunday.
		assertEquals("星期日", DateAndTimeUtil.getDayOfWeekForText("2023-12-31 23:59:59.000", "yyyy-MM-dd HH:mm:ss.SSS"));
	}

	@Test
	public void unreadableTextGivesTheCurrentTime() {
		long before = System.currentTimeMillis();
		long read = DateAndTimeUtil.getFormatString3("").getTime();
		// Bounding by clock readings taken before and after shows the result is the current time.
		assertTrue(read >= before && read <= System.currentTimeMillis());
	}
}
