/*
 * Holds process-wide state that other classes read through public static fields. onCreate runs the
 * setup in order: it stores the instance, records whether the app has launched before, restores
 * the saved login into userBean, and builds the Volley image loader. It then starts push messaging
 * and keeps its registration id, creates the shared OkHttpClient and starts crash reporting.
 * MeFragment, for example, reads userBean's id and token for every request.
 */
package com.zaldero.MJmeihu;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.jalbeza.bean.DataBean;
import com.jalbeza.bean.WXInfoBean;
import com.jalbeza.common.BitmapCache;
import com.squareup.okhttp.OkHttpClient;
import com.tencent.bugly.crashreport.CrashReport;

import net.tsz.afinal.FinalBitmap;

public class NursingApplication extends Application {

	public static OkHttpClient mOkHttpClient;
	public static DataBean userBean;
	public static WXInfoBean wxInfoBean;
	public static boolean isLogin = false;
	public static ImageLoader imageLoader;
	public static FinalBitmap fb;
	public static SharedPreferences sp = null;
	public static SharedPreferences.Editor editor = null;
	public static boolean isStart = false;//false默认第一次打开应用显示状态
	public static boolean isUptade = false;
	public SharedPreferences spStart = null;
	public SharedPreferences.Editor editorStart = null;
	public static String JPushId;
	public static String cityName="上海";

	/**
	 * Returns the instance stored by onCreate through the holder class; before onCreate runs it is
	 * null.
	 */
	public static NursingApplication getInstance() {
		return NursingApplication.NursingApp.mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first, so any getInstance call made during the later setup steps already finds
		// it.
		NursingApp.mInstance = this;
		getStart();
		getUser_2();
		initImageLoader();
		
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		JPushId=JPushInterface.getRegistrationID(this);
		initCer();
		
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
	}

	private void getStart() {
		spStart = this.getSharedPreferences("mjmh_start", Context.MODE_PRIVATE);
		editorStart = spStart.edit();
		// isStart keeps the value read from disk: false on the first launch and true afterwards.
		// The stored flag is set to true now, so the next launch reads true.
		isStart = spStart.getBoolean("isStart", false);
		if(!isStart){
			editorStart.putBoolean("isStart", true);
		}
		editorStart.commit();
	}
	/** 初始化 OkHttpClient */
	private void initCer() {
		try {

			mOkHttpClient = new OkHttpClient();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 初始化 ImageLoader **/
	private void initImageLoader() {
		RequestQueue mQueue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	/**
	 * 获得当前用户
	 */

	public void getUser_2() {
		// userBean is non-null after this even when logged out. Its fields are filled only when
		// IsLogin was saved as true, and missing keys give "".
		userBean = new DataBean();
		sp = getSharedPreferences("login", Context.MODE_PRIVATE);
		editor = sp.edit();
		isLogin = sp.getBoolean("IsLogin", false);
		if(isLogin){
			userBean.setMobile(sp.getString("mobile", ""));
			userBean.setToken(sp.getString("token", ""));
			userBean.setId(sp.getString("id", ""));
			userBean.setTitle(sp.getString("title", ""));
			userBean.setTitlepic(sp.getString("titlepic", ""));
			userBean.setSex(sp.getString("sex", ""));
			userBean.setIntro(sp.getString("intro", ""));
			userBean.setAddress(sp.getString("address", ""));
			userBean.setNickname(sp.getString("Nickname", ""));
			userBean.setRealname(sp.getString("Realname", ""));
		}
		
	}

	private static class NursingApp {
		protected static NursingApplication mInstance;
	}
}
