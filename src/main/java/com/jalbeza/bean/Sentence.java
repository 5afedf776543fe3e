package com.jalbeza.bean;

/**
 * A line of the scrolling text on the home page: its place in the list and its text.
 */
public class Sentence {

	private int index;
	private String name;

	public Sentence(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public int getIndex() {
		return index;
	}
	public String getName() {
		return name;
	}
}
