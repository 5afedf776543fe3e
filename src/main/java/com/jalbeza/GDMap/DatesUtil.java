/*
 * Date helpers on yyyy-MM-dd strings, using the device's default time zone and calendar: they
 * parse a date to milliseconds, list each day in a range, name a weekday and format today.
 */
package com.jalbeza.GDMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatesUtil {

	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** yyyy-MM-dd → milliseconds (0 if it does not parse) */
	public static long getStringToDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** Every day from begin to end, both included. */
	public static List<Date> getDatesBetweenTwoDate(Date begin, Date end) {
		List<Date> dates = new ArrayList<Date>();
		Calendar c = Calendar.getInstance();
		c.setTime(begin);
		// Both ends are included, and a begin after end gives an empty list. Each entry keeps
		// begin's time of day.
		while (!c.getTime().after(end)) {
			dates.add(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	/** yyyy-MM-dd → 周日 ... 周六 */
	public static String getWeek(String date) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getStringToDate(date));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the index
		// into WEEK.
		return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** Today as yyyy-MM-dd. */
	public static String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
