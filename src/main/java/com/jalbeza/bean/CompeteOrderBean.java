/*
 * String holder for one order that is open to bids, filled as an element of DataBean's
 * competeOrder list.
 */
package com.jalbeza.bean;

/**
 * An order open for bidding (competeOrder list).
 */
public class CompeteOrderBean {

	/**
	 * Prices, status and service_start_time are kept as raw strings. Comparing or sorting prices
	 * needs parsing first, since string order puts "100" before "99".
	 */
	private String id,order_no,status,titlepic,service_start_time,start_price,end_price;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTitlepic() {
		return titlepic;
	}
	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}
	public String getService_start_time() {
		return service_start_time;
	}
	public void setService_start_time(String service_start_time) {
		this.service_start_time = service_start_time;
	}
	public String getStart_price() {
		return start_price;
	}
	public void setStart_price(String start_price) {
		this.start_price = start_price;
	}
	public String getEnd_price() {
		return end_price;
	}
	public void setEnd_price(String end_price) {
		this.end_price = end_price;
	}
}
