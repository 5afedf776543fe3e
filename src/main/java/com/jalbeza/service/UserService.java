/*
 * Static entry points that turn raw server replies into maps; each call creates a new
 * UserFunction, so no parse state carries over between calls.
 */
package com.jalbeza.service;

import com.jalbeza.function.UserFunction;

import java.util.Map;

public class UserService extends XsService {
	public static Map<String, Object> getUserInfo(String serverData){
		UserFunction mUserFunction = new UserFunction();
		return mUserFunction.parserCityInfo(serverData);
	}
	
	public static Map<String, Object> getQQBindPhoneInfo(String serverData){
		UserFunction mUserFunction = new UserFunction();
		return mUserFunction.parserQQBindPhoneInfo(serverData);
	}
}
