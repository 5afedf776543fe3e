/*
 * Holds one store as four strings with plain accessors and no validation.
 */
package com.jalbeza.bean;

import java.io.Serializable;

/**
 * A store (stores list); carried in Intents.
 */
public class StoreBean implements Serializable {

	/**
	 * distance is stored as text, as set. It is not computed here from address or any coordinates.
	 */
	private String id,title,address,distance;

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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
}
