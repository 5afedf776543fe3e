package com.jalbeza.GDMap;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarUtil {

	/** The current time in the pattern. */
	public static String getNowTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Days from sj2 to sj1 (sj1 - sj2), both yyyy-MM-dd. */
	public static String getTwoDay(String sj1, String sj2) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			long day = Math.round((format.parse(sj1).getTime() - format.parse(sj2).getTime()) / (24.0 * 60 * 60 * 1000));
			return String.valueOf(day);
		} catch (ParseException e) {
			return "";
		}
	}
}
