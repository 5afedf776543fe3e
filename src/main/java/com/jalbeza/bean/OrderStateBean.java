package com.jalbeza.bean;

/**
 * A step of an order's history (order_state list); isCurr is "1" for the current one.
 */
public class OrderStateBean {

	private String status,text,datetime,isCurr;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
	public String getIsCurr() {
		return isCurr;
	}
	public void setIsCurr(String isCurr) {
		this.isCurr = isCurr;
	}
}
