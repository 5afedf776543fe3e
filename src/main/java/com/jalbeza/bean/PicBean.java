package com.jalbeza.bean;

/**
 * The top picture of a service list page (pic).
 */
public class PicBean {

	private String pic;

	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
}
