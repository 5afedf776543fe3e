/*
 * Converts between display dates and Unix timestamps that are counted in seconds and kept as
 * strings.
 */
package com.jalbeza.GDMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/** Timestamp in seconds → yyyy年MM月dd日HH时mm分 */
	public static String Time_util(String time) {
		// Seconds are scaled to milliseconds, so "86400" becomes 86400000, one day after epoch. A
		// non-numeric string throws NumberFormatException.
		return new SimpleDateFormat("yyyy年MM月dd日HH时mm分").format(new Date(Long.valueOf(time) * 1000L));
	}

	/** yyyy-MM-dd → timestamp in seconds */
	public static String getTime_Ti(String date) {
		try {
			// Integer division drops the milliseconds, and a date that does not parse gives an
			// empty string.
			return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000L);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}
}
