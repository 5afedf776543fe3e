/*
 * Parses user-related replies by first running checkResponse and then adding parsed fields to the
 * same baseMap, which each method returns.
 */
package com.jalbeza.function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.jalbeza.common.Struts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFunction extends BaseFunction {
	/**
	 * On a new instance, null or empty input returns null, because only checkResponse creates
	 * baseMap. A rejected reply returns just the status. Otherwise data ["A","B"] yields a
	 * two-string list under key data. A missing array throws JSONException, which is caught here,
	 * leaving only the status.
	 */
	public Map<String, Object> parserCityInfo(String serverData){
		try {
			serverData = checkResponse(serverData);
			if (serverData == null) {
				return baseMap;
			} else {
				JSONObject jsonObj = new JSONObject(serverData);
				if (jsonObj != null) {
					JSONArray jsonArray = jsonObj
							.getJSONArray(Struts.City.DATA);
					if (jsonArray != null) {
						List<String> mList = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							if (jsonObj != null) {
								mList.add(jsonArray.optString(i));
							}
						}
						baseMap.put(Struts.City.LIST_DATA, mList);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return baseMap;
	}
	
	/**
	 * Only validates the reply, so the returned map holds at most the status.
	 */
	public Map<String, Object> parserQQBindPhoneInfo(String serverData) {
		try {
			serverData = checkResponse(serverData);
			if (serverData == null) {
				return baseMap;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return baseMap;
	}
}
