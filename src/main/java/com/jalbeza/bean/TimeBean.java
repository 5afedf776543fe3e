package com.jalbeza.bean;

/**
 * A cell of the time picker: a day (week, e.g. "今天") or a time of day (hour, minute, timeTag),
 * with its selected and clickable marks.
 */
public class TimeBean {

	private String week,hour,minute,timeTag;
	private boolean isSelect,isClick;

	public String getWeek() {
		return week;
	}
	public void setWeek(String week) {
		this.week = week;
	}
	public String getHour() {
		return hour;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public String getMinute() {
		return minute;
	}
	public void setMinute(String minute) {
		this.minute = minute;
	}
	public String getTimeTag() {
		return timeTag;
	}
	public void setTimeTag(String timeTag) {
		this.timeTag = timeTag;
	}
	public boolean isIsSelect() {
		return isSelect;
	}
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public boolean isIsClick() {
		return isClick;
	}
	public void setIsClick(boolean isClick) {
		this.isClick = isClick;
	}
}
