/*
 * Formats epoch milliseconds in the device's time zone and locale, adds days or months by
 * calendar, and parses text given in Japan time. Each call makes its own SimpleDateFormat, since
 * that class must not be shared across threads.
 */
package com.raltavan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting and arithmetic.
 */
public class DateUtil {

	public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm";
	private static final TimeZone JAPAN = TimeZone.getTimeZone("Asia/Tokyo");

	private DateUtil() {
	}

	public static String getStringDateTimeFromLong(long millis, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
	}

	public static String getStringDateTime(long millis) {
		return getStringDateTimeFromLong(millis, FORMAT_DATE_TIME);
	}

	public static Date getDateAdd(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}

	public static Date getMonthAdd(Date date, int months) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar clamps to the month's end: January 31 plus one month gives the last day of
		// February.
		c.add(Calendar.MONTH, months);
		return c.getTime();
	}

	/**
	 * Whether epoch milliseconds given as text fall on today's date.
	 */
	public static boolean isToday(String millis) {
		try {
			// Compares calendar days as yyyyMMdd text in the device zone; text that is not a
			// number gives false.
			String day = getStringDateTimeFromLong(Long.parseLong(millis), "yyyyMMdd");
			return day.equals(getStringDateTimeFromLong(System.currentTimeMillis(), "yyyyMMdd"));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Parses a time given in Japan time. Returns null if the text does not match the format.
	 */
	public static Date getDateForJp(String text, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.JAPAN);
		// Parsing in Tokyo time gives the same instant for the same text whatever zone the device
		// uses.
		sdf.setTimeZone(JAPAN);
		try {
			return sdf.parse(text);
		} catch (ParseException e) {
			Logger.e(DateUtil.class.getSimpleName(), "unparsable date " + text);
			return null;
		}
	}

	public static String getStringCurTimeHHMM() {
		return getStringDateTimeFromLong(System.currentTimeMillis(), "HH:mm");
	}

	public static String getStringTimeAfterMinute(int minutes) {
		// 60000L keeps the product in long; the clock wraps past midnight, so 23:50 plus 20
		// minutes shows 00:10.
		return getStringDateTimeFromLong(System.currentTimeMillis() + minutes * 60000L, "HH:mm");
	}
}
