/*
 * Plain string holder for one saved address, filled as an element of DataBean's memberAddress list
 * and read by AddressAdapter.
 */
package com.jalbeza.bean;

import java.io.Serializable;

/**
 * A member address (memberAddress list); carried in Intents.
 */
public class AddressBean implements Serializable {

	/**
	 * All fields are strings. AddressAdapter shows address and unit_no joined by a space, and it
	 * does not display id.
	 */
	private String id,name,mobile,address,unit_no;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getUnit_no() {
		return unit_no;
	}
	public void setUnit_no(String unit_no) {
		this.unit_no = unit_no;
	}
}
