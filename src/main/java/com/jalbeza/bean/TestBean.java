package com.jalbeza.bean;

/**
 * A day of the daily reading gallery: day of month, week day and the full date (yyyy-MM-dd).
 * dateNext is the day's place in the gallery.
 */
public class TestBean {

	private int dateNext;
	private String date,week,month_date;

	public void setDateNext(int dateNext) {
		this.dateNext = dateNext;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getMonth_date() {
		return month_date;
	}
	public void setMonth_date(String month_date) {
		this.month_date = month_date;
	}
}
