/*
 * Fetches a URL through Communication with GET or a form POST, then maps the JSON reply onto an
 * instance of the class given at construction, using Jackson. Unknown JSON properties are ignored,
 * so T only has to declare the fields it uses. When the reply cannot be mapped, a fixed error
 * reply is mapped instead: status error, with an ErrMsg under data. Callers therefore get an
 * object rather than an exception, and get null only if even that fallback fails.
 */
package com.jalbeza.server;

import android.util.Log;

import com.jalbeza.common.Communication;
import com.squareup.okhttp.FormEncodingBuilder;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class ServerInterface<T> {	
	/**
	 * The target class is kept because Jackson cannot recover T from the generic type at run time.
	 */
	Class<T> tclass;
	public ServerInterface(Class<T> tclass) {
		this.tclass = tclass;
	}
	
	public T getServerDataWithGet(String httpUrl){
		T tData = null;
		String serverData = Communication.showResultWithOkHttpGet(httpUrl);
		ObjectMapper objectMapper = new ObjectMapper();
		Log.i("======", "<<<<<<"+serverData);
		Log.e("======", "<<<<<<"+httpUrl);
		try {
			// Set before readValue, so extra fields sent by the server do not cause a mapping
			// failure.
			objectMapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			tData = objectMapper.readValue(serverData, tclass);//Jakson库方式来解析json数据	  
		} catch (Exception e) {
			// 解析失败时返回统一的错误结果
			serverData = "{\"status\": \"error\", \"data\": {\"ErrMsg\":\"网络问题!请求失败\"  }}";
            // The fallback goes through the same mapper, so T must accept a status string and a
            // data object holding ErrMsg, or the method returns null.
            try {
				tData = objectMapper.readValue(serverData, tclass);
			} catch (Exception e1) {
				tData= null;
				e1.printStackTrace();
			}
        	e.printStackTrace();
        }
		return tData;
	}
	
	public T getServerDataWithPost(String httpUrl, FormEncodingBuilder formEncodingBuilder) {
		T tData = null;
		String serverData = Communication.showResultWithOkHttpPost(httpUrl, formEncodingBuilder);
		ObjectMapper objectMapper = new ObjectMapper();
		Log.e("======", "<<<<<<"+serverData);
		Log.e("======", "<<<<<<"+httpUrl);
		try {
			objectMapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			tData = objectMapper.readValue(serverData, tclass);//Jakson库方式来解析json数据	  
		} catch (Exception e) {
			// 解析失败时返回统一的错误结果
			serverData = "{\"status\": \"error\", \"data\": {\"ErrMsg\":\"网络问题!请求失败\"  }}";
            try {
				tData = objectMapper.readValue(serverData, tclass);
			} catch (Exception e1) {
				tData= null;
				e1.printStackTrace();
			}
        	e.printStackTrace();
        }
		return tData;
	}
	
}
