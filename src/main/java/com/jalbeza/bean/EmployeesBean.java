/*
 * String holder for one technician card, filled as an element of DataBean's employees list.
 */
package com.jalbeza.bean;

import java.io.Serializable;

/**
 * A technician of the technician home page (employees list); the list is carried in an Intent.
 */
public class EmployeesBean implements Serializable {

	/**
	 * fav, fav_count and is_golden_recommend are strings, so flags and counts need parsing before
	 * any arithmetic. titlepic and thumbnail are two separate picture keys.
	 */
	private String id,title,titlepic,thumbnail,price,fav,fav_count,is_golden_recommend;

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
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getFav() {
		return fav;
	}
	public void setFav(String fav) {
		this.fav = fav;
	}
	public String getFav_count() {
		return fav_count;
	}
	public void setFav_count(String fav_count) {
		this.fav_count = fav_count;
	}
	/**
	 * Returned exactly as stored, and null when the answer left the key out.
	 */
	public String getIs_golden_recommend() {
		return is_golden_recommend;
	}
	public void setIs_golden_recommend(String is_golden_recommend) {
		this.is_golden_recommend = is_golden_recommend;
	}
}
