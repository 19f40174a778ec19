/*
 * Formats and parses dates in the fixed GMT+8 zone whatever the device zone is, building a new
 * SimpleDateFormat for each call. Parse failures return the current time instead of throwing.
 */
package com.renvoria.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间工具，按北京时间（GMT+8）格式化和解析
 */
public class DateAndTimeUtil {

	private static final String[] WEEK_DAYS = { "星期日", "星期一", "星期二", "星期三",
			"星期四", "星期五", "星期六" };

	/**
	 * A fresh instance per call avoids sharing a SimpleDateFormat across threads; with the zone
	 * fixed, 0 ms formats as 1970-01-01 08:00:00.
	 */
	private static SimpleDateFormat format(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return sdf;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"转为Date，后面的毫秒不计；读不出时为当前时间
	 */
	public static Date getFormatString3(String time) {
		try {
			return format("yyyy-MM-dd HH:mm:ss").parse(time);
		} catch (ParseException e) {
			return new Date();
		}
	}

	public static long getFormatStringlong3(String time) {
		return getFormatString3(time).getTime();
	}

	/**
	 * "yyyy-MM-dd"转为毫秒
	 */
	public static long getFormatStringlong4(String time) {
		try {
			return format("yyyy-MM-dd").parse(time).getTime();
		} catch (ParseException e) {
			// Same fallback as getFormatString3: unreadable text gives the current time, not an
			// error.
			return new Date().getTime();
		}
	}

	/**
	 * 毫秒转为"yyyy-MM-dd HH:mm:ss.SSS"
	 */
	public static String getFormatLong3(long time) {
		return format("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(time));
	}

	/**
	 * 毫秒转为"yyyy-MM-dd HH:mm:ss"
	 */
	public static String getFormatString1(long time) {
		return format("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * 按pattern读出的日期是星期几
	 */
	public static String getDayOfWeekForText(String text, String pattern) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		try {
			calendar.setTime(format(pattern).parse(text));
		} catch (ParseException e) {
			calendar.setTime(new Date());
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the table
		// that starts at Sunday.
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}
}
