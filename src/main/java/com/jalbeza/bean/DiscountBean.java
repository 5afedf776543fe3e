/*
 * String holder for one coupon, used both as an element of DataBean's coupons_list and as its
 * single coupon_info.
 */
package com.jalbeza.bean;

import java.io.Serializable;

/**
 * A coupon (coupons_list, coupon_info); carried in Intents. isSelect is the list's own "1"/"0" mark.
 */
public class DiscountBean implements Serializable {

	/**
	 * id and coupons_id are separate keys. price and the start_time to end_time window are kept as
	 * unparsed strings.
	 */
	private String id,coupons_id,title,intro,price,start_time,end_time,isSelect;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCoupons_id() {
		return coupons_id;
	}
	public void setCoupons_id(String coupons_id) {
		this.coupons_id = coupons_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	/**
	 * A new bean holds null here until it is set, so writing "1".equals(getIsSelect()) avoids a
	 * NullPointerException.
	 */
	public String getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}
}
