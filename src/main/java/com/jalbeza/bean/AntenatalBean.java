package com.jalbeza.bean;

/**
 * A pregnancy tip shown in the home page's scrolling text (antenatal list).
 */
public class AntenatalBean {

	private String title;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
