/*
 * Holds one score log entry as five plain strings, each with a getter and a setter. Nothing is
 * parsed or checked, so score and score_num stay text, and a value that was never set stays null.
 */
package com.jalbeza.bean;

/**
 * A score log line (logs list).
 */
public class LogBean {

	private String title,create_time,order_no,score,score_num;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore_num() {
		return score_num;
	}
	public void setScore_num(String score_num) {
		this.score_num = score_num;
	}
}
