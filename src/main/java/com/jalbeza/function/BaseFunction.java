/*
 * Base for response parsers: checkResponse validates a raw JSON reply and records its status in
 * baseMap, which subclasses then fill with parsed data and return.
 */
package com.jalbeza.function;

import java.util.HashMap;
import java.util.Map;

import com.jalbeza.common.Struts;

import net.tsz.afinal.FinalDb;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFunction {
	protected FinalDb myDb;
	protected Map<String, Object> baseMap = null;
	
	public BaseFunction(FinalDb db){
		myDb = db;
	}
	public BaseFunction(){}
	
	/**
	 * Returns the input when it is non-empty JSON with a status other than "-1", otherwise null.
	 * For example, {"status":"1"} comes back unchanged with baseMap {status=1}, and
	 * {"status":"-1"} gives null with the status still stored. Null input leaves baseMap
	 * untouched, and malformed JSON throws JSONException.
	 */
	public String checkResponse(String serverData) throws JSONException{
		if (serverData != null && !serverData.equals("")){
			baseMap = new HashMap<String, Object>();
			JSONObject jsonObj = new JSONObject(serverData);
			if (jsonObj.has(Struts.Main.STATUS)){
				String status = jsonObj.getString(Struts.Main.STATUS);
				if(!status.equals("-1")){
					try{
						baseMap.put(Struts.Main.STATUS, jsonObj.getString(Struts.Main.STATUS));
					}catch(Exception e){}
				}else{
					try{
						baseMap.put(Struts.Main.STATUS, jsonObj.getString(Struts.Main.STATUS));
					}catch(Exception e){}
					serverData = null;
				}
			}else{
				serverData = null;
			}
		}else{
			serverData = null;
		}
		
		return serverData;
	}
}
