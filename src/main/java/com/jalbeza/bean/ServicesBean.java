/*
 * Holds one service package as seven strings with plain accessors. It implements Serializable with
 * no declared serialVersionUID, so Java computes one from the class structure, and adding,
 * removing or retyping a field changes it.
 */
package com.jalbeza.bean;

import java.io.Serializable;

/**
 * A service package of a matron (services list); carried in Intents.
 */
public class ServicesBean implements Serializable {

	/**
	 * is_ma_item is a string flag. No accessor turns it into a boolean, so callers compare its
	 * text.
	 */
	private String id,title,titlepic,intro,base_price,origin_price,is_ma_item;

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
	public String getIs_ma_item() {
		return is_ma_item;
	}
	public void setIs_ma_item(String is_ma_item) {
		this.is_ma_item = is_ma_item;
	}
}
