/*
 * Holds the app's shared constants: JSON keys and parameter values used when talking to the
 * server, storage paths, and integer request codes that activities pass to startActivityForResult
 * and match in onActivityResult. The nested classes group keys by server call. The top-level ints
 * are the request codes, each annotated with the screen it belongs to. No logic lives here; other
 * classes read the values directly, as BaseFunction does with Main.STATUS and AddressActivity does
 * with use_address and modify_address.
 */
package com.jalbeza.common;

public class Struts {
	/**
	 * Values common to every server call. BASE_URL ends with the c parameter and its '=', so
	 * appending a controller name such as PUBLIC yields a query whose c parameter is Public.
	 */
	public static class Main {
		public static final int FAIL_ONE = 1;
		public static final int FAIL_ZRO = 0;
		
		public static final String BASE_URL = "http://api.nursing.example/api.php?c=";
		public static final String C = "c";
		/**
		 * STATUS is the JSON key that BaseFunction.checkResponse inspects; a value of "-1" under
		 * it makes that method discard the whole response.
		 */
		public static final String STATUS = "status";
		public static final String PUBLIC = "Public";
		/**
		 * CACHE_PATH and IMAGES_PATH are not final, so code may reassign them at run time, and
		 * every later reader sees the new value.
		 */
		public static String CACHE_PATH = "/xs/afinal";
		public static String IMAGES_PATH = "/xs/images";
	}
	
	/**
	 * DATA and LIST_DATA are both "data", so UserFunction reads the JSON array under that key and
	 * stores the resulting list under the same key in its result map.
	 */
	public static class City{
		public static final String DATA = "data";
		public static final String CITY_LIST = "cityList";
		public static final String A = "a";
		public static final String LIST_DATA = "data";
	}
	
	/**
	 * Parameter and field names for the QQ phone-binding call; A holds the parameter name a, which
	 * selects the action in URLs of the form c=...&a=..., as AddressActivity builds them.
	 */
	public static class IsBindPhone_QQ{
		public static final String IS_BINDPHONE_QQ = "IsBindPhone_QQ";
		public static final String QQ = "qq";
		public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
		public static final String A = "a";
		public static final String APP_REGISTER_ID = "app_register_id";
		public static final String MOBILE = "mobile"; 
		public static final String PASSWORD = "password"; 
		public static final String CODE = "code";
		public static final String NICK_NAME = "nickname";
		public static final String TITLE_PIC = "titlepic";
		public static final String GENDER = "gender";
		public static final String FIGUREURL_QQ_1 = "figureurl_qq_1";
		public static final String FIGUREURL_QQ_2 = "figureurl_qq_2";
		
		/**
		 * The constant name THIRDCHECKMOBLE may be changed freely, but its string value must keep
		 * matching what the server expects.
		 */
		public static final String THIRDCHECKMOBLE = "thirdCheckMobile";
		public static final String SEX= "sex";
	}
	/**
	 * The weixin counterpart carries only the controller name, the action parameter name and the
	 * registration id key.
	 */
	public static class IsBindPhone_WEIXIN{
		public static final String IS_BINDPHONE_WEIXIN = "IsBindPhone_WEIXIN";
		public static final String WINXIN = "weixin";
		public static final String A = "a";
		public static final String APP_REGISTER_ID = "app_register_id";
	}
	
	/**
	 * Key strings for the chosen city and its position; the writing and reading sides must use the
	 * same constant for the value to be found.
	 */
	public static final String CITY = "city";//城市
	public static final String CITY_POSITOIN = "cityPosition";
	
	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. For example,
	 * AddressActivity starts the new-address screen with use_address (2100) and the edit screen
	 * with modify_address (3500), and reloads its list when either returns RESULT_OK.
	 */
	public static final int REQUEST_CODE_LOCAL = 2500;
	public static final int home_project = 1000;//项目
	public static final int user_login = 1002;//用户中心
	public static final int home_call = 1100;//呼叫下单
	public static final int home_care = 1200;//月子预约
	public static final int home_booking = 1300;//月子
	public static final int booking_list = 1400;//月子套餐
	public static final int maternity_list_detail = 1500;//月子套餐详情
	public static final int maternity_detail_order = 1600;//月子套餐下单
	public static final int me_Setting = 1700;//用户设置
	public static final int personal_data = 1800;//个人信息
	public static final int me_discount = 1900;//优惠券
	public static final int orderState = 2000;//订单状态
	public static final int use_address = 2100;//地址管理
	public static final int assessmentOrder = 2200;//评论
	public static final int orderDetailActivity = 2300;//订单详细
	public static final int order_login = 2400;//订单列表
	public static final int home_login = 2410;
	public static final int me_login = 2500;//我的月子
	public static final int login_registered = 2600;//注册
	public static final int login_seekPassword = 2700;//找回密码
	public static final int Nursery_order = 2800;//我的月子订单列表
	public static final int orderList = 2900;//月子详情
	public static final int home_nursery = 3000;//呼叫月嫂首页
	public static final int addressList = 3000;//月子呼叫地址列表
	public static final int home_post = 3200;//呼叫保洁首页
	public static final int home_nurser = 3100;//呼叫月嫂首页
	public static final int Nur_discount = 3300;//月子城市优惠券
	public static final int discount_detail = 3400;//选择优惠券
	public static final int modify_address = 3500;//修改地址
	public static final int post_time = 3600;//保洁 选择时间
	public static final int post_address = 3800;//保洁 选择地址
	public static final int post_discount = 3900;//保洁 优惠券
	public static final int nur_address = 3700;//修改呼叫保洁、月子地址
	public static final int order_detail = 4000;//订单详情
	public static final int base_login = 4100;//分享登录
	public static final int order_assessmendt = 4200;//评价订单
	public static final int base_next = 4300;//下一个页面
	public static final int result_ok = 4400;//房客确认入住成功
	public static final int start_ok = 4500;//房客星评及评价
	public static final int modify_nick = 4600;//用户呢称
	public static final int modify_real = 4700;//个人真实姓名
	public static final int Modify_sing = 4800;//修改个人中心签名
	public static final int welcome = 4900;//欢迎页面
	/**
	 * finish (5000) is only a code value; inside an Activity a call to finish() still reaches the
	 * method, because Java keeps fields and methods in separate namespaces.
	 */
	public static final int finish = 5000;//结束上一个activity
	public static final int home_zixun = 5400;//房客资讯页面
	public static final int Pay_ment = 5300;//支付页面
	public static final int Nursery_city = 5200;//选择城市
	public static final int third_bindmobile = 5100;//qq绑定手机
	public static final int home_care_test = 5500;
	public static final int Store_list = 5600;
	public static final int Message_login = 5600;
	public static final int Ppt_CareTecList = 5700;
	public static final int Service_Contract = 5800;
	public static final int score_rule_int = 13000;
	public static final int store_login = 68000;
	public static final int daodian = 5900;//到店
	public static final int Contract_yues = 6100;//月嫂签约
	public static final int Contract_yuying = 6200;//月婴签约
	public static final int BookingMaternit = 6000;//月子预约
	public static final int MyIntegral = 6300;//积分
	public static final int IntegralDetail = 6400;//积分详情
}
