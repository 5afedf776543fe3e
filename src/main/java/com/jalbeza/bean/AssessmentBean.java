package com.jalbeza.bean;

/**
 * A comment of the comment list (comment_list).
 */
public class AssessmentBean {
	private String nickname;
	private String create_time;
	private String newstext;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getNewstext() {
		return newstext;
	}

	public void setNewstext(String newstext) {
		this.newstext = newstext;
	}
}
