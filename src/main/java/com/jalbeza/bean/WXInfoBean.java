package com.jalbeza.bean;

import java.io.Serializable;

/**
 * The WeChat user that signed in; carried in an Intent to the mobile binding screen.
 */
public class WXInfoBean implements Serializable {

	private String nickname,headimgurl,sex,unionid;

	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getUnionid() {
		return unionid;
	}
	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
}
