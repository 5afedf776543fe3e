/*
 * Top-level envelope of a server answer, pairing the status string with a DataBean payload.
 */
package com.jalbeza.bean;

/**
 * The server's answer: {"status":"ok"|"error","data":{...}}.
 */
public class BaseBean {

	private String status;
	/**
	 * Holds only the keys that this particular answer sent.
	 */
	private DataBean data;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public DataBean getData() {
		return data;
	}
	public void setData(DataBean data) {
		this.data = data;
	}
}
