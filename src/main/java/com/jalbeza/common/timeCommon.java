package com.jalbeza.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具. Server times are Unix timestamps in seconds.
 */
public class timeCommon {

	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** Formats a server timestamp (seconds). A value that is no timestamp is returned as it is. */
	public static String getTimeFromMinmis(String pattern, String time) {
		try {
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time) * 1000L));
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/** yyyyMMdd → timestamp in seconds, as the server takes it. */
	public static String getTime(String date) {
		return String.valueOf(getDateFromString(date, "yyyyMMdd").getTime() / 1000L);
	}

	/** Days from end to start (start - end), both in the pattern. */
	public static long getDateCut(String start, String end, String pattern) {
		long cut = getDateFromString(start, pattern).getTime() - getDateFromString(end, pattern).getTime();
		return Math.round(cut / (24.0 * 60 * 60 * 1000));
	}

	public static String getCurrentTimeString(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** null when the text does not match the pattern */
	public static Date getDateFromString(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The day days after date, in the pattern. */
	public static String getTimeAfter(Date date, int days, String pattern) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	public static int getHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public static int getMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	/** Today's Calendar.DAY_OF_WEEK: 1 Sunday ... 7 Saturday. */
	public static int getWeekDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
	}

	/** 1 → 周日 ... 7 → 周六 */
	public static String getWeekDay(int weekDay) {
		return WEEK[weekDay - 1];
	}
}
