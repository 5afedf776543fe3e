package com.jalbeza.bean;

/**
 * A carousel picture (carousel list).
 */
public class AdvertBean {

	private String titlepic;

	public String getTitlepic() {
		return titlepic;
	}
	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}
}
