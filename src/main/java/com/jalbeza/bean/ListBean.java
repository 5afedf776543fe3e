/*
 * Serves several answer shapes through one flat set of string fields. Each use reads only the keys
 * its answer carries, and the other fields stay null. DataBean holds it as list, addList and
 * project.
 */
package com.jalbeza.bean;

import java.io.Serializable;

/**
 * An item of a "list" answer: an article (url, author, read_num) or a score shop item (subtitle, score, des); also the score shop item (project) and an exchange address (addList). Carried in Intents.
 */
public class ListBean implements Serializable {

	/**
	 * Article, shop and address keys share one class, so one object mixes them only when an answer
	 * sends them together. read_num and score are strings, not numbers.
	 */
	private String id,title,titlepic,url,author,create_time,read_num,subtitle,score,des,master,mobile,address;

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
	public String getTitlepic() {
		return titlepic;
	}
	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	/**
	 * Kept as the raw string from the answer, in whatever format the answer used.
	 */
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getRead_num() {
		return read_num;
	}
	public void setRead_num(String read_num) {
		this.read_num = read_num;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	/**
	 * A raw string from the answer that has no meaning applied to it here.
	 */
	public String getMaster() {
		return master;
	}
	public void setMaster(String master) {
		this.master = master;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
