/*
 * String holder for one reference article, filled as an element of DataBean's antenatal_list.
 */
package com.jalbeza.bean;

/**
 * An article of the timely reference list (antenatal_list).
 */
public class AntenatalListBean {

	/**
	 * read_num and push_time are kept as strings, so any numeric or date use has to parse them
	 * first.
	 */
	private String id,title,url,read_num,push_time;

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
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getRead_num() {
		return read_num;
	}
	public void setRead_num(String read_num) {
		this.read_num = read_num;
	}
	public String getPush_time() {
		return push_time;
	}
	public void setPush_time(String push_time) {
		this.push_time = push_time;
	}
}
