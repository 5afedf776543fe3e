/*
 * Holds one parenting service as seven strings, each with a plain getter and setter and no
 * validation. Prices and the monthly limits are kept as text. A caller that compares
 * limit_by_month_used with limit_by_month, or does arithmetic on prices, must parse them first.
 */
package com.jalbeza.bean;

/**
 * A parenting service (list_yes).
 */
public class ParentingBean {

	/**
	 * Every field is null until its setter runs, and nothing here ties the used count to the
	 * limit.
	 */
	private String id,title,intro,base_price,origin_price,limit_by_month,limit_by_month_used;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getBase_price() {
		return base_price;
	}
	public void setBase_price(String base_price) {
		this.base_price = base_price;
	}
	public String getOrigin_price() {
		return origin_price;
	}
	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}
	public String getLimit_by_month() {
		return limit_by_month;
	}
	public void setLimit_by_month(String limit_by_month) {
		this.limit_by_month = limit_by_month;
	}
	public String getLimit_by_month_used() {
		return limit_by_month_used;
	}
	public void setLimit_by_month_used(String limit_by_month_used) {
		this.limit_by_month_used = limit_by_month_used;
	}
}
