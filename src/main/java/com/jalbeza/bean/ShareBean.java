/*
 * Holds a share's title, link and description as three plain strings with a getter and setter
 * each.
 */
package com.jalbeza.bean;

/**
 * What a detail page shares (share).
 */
public class ShareBean {

	private String title,url,desc;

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
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
