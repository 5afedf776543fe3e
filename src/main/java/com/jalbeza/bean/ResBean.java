/*
 * Holds one result record as eight strings with plain accessors. One type covers both the
 * exchanged-item shape and the food shape, and any field its source never sets stays null.
 */
package com.jalbeza.bean;

/**
 * A score shop result (res): the exchanged item and its order; also a food taste (food).
 */
public class ResBean {

	/**
	 * price, score and use are text, not numbers, so parse them before comparing or summing.
	 */
	private String id,title,price,score,use,score_no,order_no,food;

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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getUse() {
		return use;
	}
	public void setUse(String use) {
		this.use = use;
	}
	public String getScore_no() {
		return score_no;
	}
	public void setScore_no(String score_no) {
		this.score_no = score_no;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getFood() {
		return food;
	}
	public void setFood(String food) {
		this.food = food;
	}
}
