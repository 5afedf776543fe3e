/*
 * Jackson 1 binding target for the data object of every answer. Each JSON key is matched to a
 * property named from its setter or getter, so renaming a method changes the key it binds. Nested
 * objects map to other beans, and arrays map to String[] or typed Lists. Java serialization writes
 * every non-null field, so every object reachable from a bean carried in an Intent must also be
 * Serializable.
 */
package com.jalbeza.bean;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The "data" object of every answer, and also the signed-in user (NursingApplication.userBean).
 * Each answer fills only its own keys; the rest stay null. An error answer carries "ErrMsg".
 * Carried in an Intent (an order's details), so it is Serializable.
 */
public class DataBean implements Serializable {

	// the user
	// a logged-out user is an empty bean whose id and token are still sent (the server then asks for login)
	private String id = "", token = "";
	/**
	 * Profile keys, all null until an answer or a setter fills them. born_time and sex are kept
	 * exactly as sent, not parsed.
	 */
	private String mobile,title,titlepic,sex,intro,address,nickname,realname,born_time;

	// answers
	private String ErrMsg;
	/**
	 * Scalar answer values that stay strings even when they hold numbers, such as score, total and
	 * prepay, so callers must parse them.
	 */
	private String code,new_version_url,about_url,promise,fav,info,score,value,result,message,member_name,order_no,prepay,total,sides,serviceName,competeId_str;
	/**
	 * A JSON array of strings binds here, and a missing key leaves null, not an empty array.
	 */
	private String[] servicing_time;
	/**
	 * Jackson names this property showPic after its setter, so it binds the key showPic, not
	 * show_pic.
	 */
	private List<String> labels,showPic;
	/**
	 * Several keys share the generic CommonBean shape. serviceInfo and service_info are distinct
	 * keys with separate fields.
	 */
	private CommonBean count,member,employee,orderInfo,serviceInfo,service_info,order;
	private ServiceBean service;
	private ShareBean share;
	/**
	 * coupon_info is a single DiscountBean, while coupons_list further down holds many beans of
	 * the same type.
	 */
	private DiscountBean coupon_info;
	/**
	 * project reuses ListBean, the same element type as list and addList.
	 */
	private ListBean project;
	private PicBean pic;
	private ResBean res;
	private List<CommonBean> mas,orders,employee_list,service_favorite,service_list;
	private List<RecommendBean> recommend;
	/**
	 * AntenatalBean, AdvertBean, AntenatalListBean, CompeteOrderBean and EmployeeBeanInfo do not
	 * implement Serializable. Serializing this bean while one of those lists holds elements throws
	 * NotSerializableException, but an empty or null list serializes.
	 */
	private List<AntenatalBean> antenatal;
	private List<AdvertBean> carousel;
	private List<AntenatalListBean> antenatal_list;
	private List<AssessmentBean> comment_list;
	private List<CompeteOrderBean> competeOrder;
	private List<EmployeeBeanInfo> employeeInfo;
	private List<EmployeesBean> employees;
	/**
	 * list and addList share the ListBean type, and which one is filled depends on the key the
	 * answer uses.
	 */
	private List<ListBean> list,addList;
	private List<ParentingBean> list_yes;
	private List<LogBean> logs;
	/**
	 * AddressBean and DiscountBean are Serializable, so memberAddress and coupons_list can travel
	 * inside the bean.
	 */
	private List<AddressBean> memberAddress;
	private List<OrderStateBean> order_state;
	private List<DiscountBean> coupons_list;
	private List<ServicesBean> services;
	private List<StoreBean> stores;

	/**
	 * A new bean returns an empty string here, not null, until setId stores another value.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Like id, this starts empty rather than null; setToken can still store null.
	 */
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitlepic() {
		return titlepic;
	}
	public void setTitlepic(String titlepic) {
		this.titlepic = titlepic;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getBorn_time() {
		return born_time;
	}
	public void setBorn_time(String born_time) {
		this.born_time = born_time;
	}
	/**
	 * Without this annotation Jackson would name the property errMsg after the method and would
	 * not bind the capitalized ErrMsg key.
	 */
	@JsonProperty("ErrMsg")
	public String getErrMsg() {
		return ErrMsg;
	}
	/**
	 * The setter needs the same annotation, because reading JSON goes through the setter.
	 */
	@JsonProperty("ErrMsg")
	public void setErrMsg(String ErrMsg) {
		this.ErrMsg = ErrMsg;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getNew_version_url() {
		return new_version_url;
	}
	public void setNew_version_url(String new_version_url) {
		this.new_version_url = new_version_url;
	}
	public String getAbout_url() {
		return about_url;
	}
	public void setAbout_url(String about_url) {
		this.about_url = about_url;
	}
	public String getPromise() {
		return promise;
	}
	public void setPromise(String promise) {
		this.promise = promise;
	}
	public String getFav() {
		return fav;
	}
	public void setFav(String fav) {
		this.fav = fav;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getMember_name() {
		return member_name;
	}
	public void setMember_name(String member_name) {
		this.member_name = member_name;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getPrepay() {
		return prepay;
	}
	public void setPrepay(String prepay) {
		this.prepay = prepay;
	}
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getSides() {
		return sides;
	}
	public void setSides(String sides) {
		this.sides = sides;
	}
	/**
	 * Binds the camel-case key serviceName, unlike the underscore keys around it.
	 */
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getCompeteId_str() {
		return competeId_str;
	}
	public void setCompeteId_str(String competeId_str) {
		this.competeId_str = competeId_str;
	}
	/**
	 * Returns the stored array itself, so a caller that changes its elements changes the bean.
	 */
	public String[] getServicing_time() {
		return servicing_time;
	}
	public void setServicing_time(String[] servicing_time) {
		this.servicing_time = servicing_time;
	}
	public List<String> getLabels() {
		return labels;
	}
	public void setLabels(List<String> labels) {
		this.labels = labels;
	}
	public List<String> getShowPic() {
		return showPic;
	}
	public void setShowPic(List<String> showPic) {
		this.showPic = showPic;
	}
	public CommonBean getCount() {
		return count;
	}
	public void setCount(CommonBean count) {
		this.count = count;
	}
	public CommonBean getMember() {
		return member;
	}
	public void setMember(CommonBean member) {
		this.member = member;
	}
	public CommonBean getEmployee() {
		return employee;
	}
	public void setEmployee(CommonBean employee) {
		this.employee = employee;
	}
	public CommonBean getOrderInfo() {
		return orderInfo;
	}
	public void setOrderInfo(CommonBean orderInfo) {
		this.orderInfo = orderInfo;
	}
	/**
	 * Binds the key serviceInfo; getService_info binds the separate key service_info.
	 */
	public CommonBean getServiceInfo() {
		return serviceInfo;
	}
	public void setServiceInfo(CommonBean serviceInfo) {
		this.serviceInfo = serviceInfo;
	}
	public CommonBean getService_info() {
		return service_info;
	}
	public void setService_info(CommonBean service_info) {
		this.service_info = service_info;
	}
	public CommonBean getOrder() {
		return order;
	}
	public void setOrder(CommonBean order) {
		this.order = order;
	}
	public ServiceBean getService() {
		return service;
	}
	public void setService(ServiceBean service) {
		this.service = service;
	}
	public ShareBean getShare() {
		return share;
	}
	public void setShare(ShareBean share) {
		this.share = share;
	}
	public DiscountBean getCoupon_info() {
		return coupon_info;
	}
	public void setCoupon_info(DiscountBean coupon_info) {
		this.coupon_info = coupon_info;
	}
	public ListBean getProject() {
		return project;
	}
	public void setProject(ListBean project) {
		this.project = project;
	}
	public PicBean getPic() {
		return pic;
	}
	public void setPic(PicBean pic) {
		this.pic = pic;
	}
	public ResBean getRes() {
		return res;
	}
	public void setRes(ResBean res) {
		this.res = res;
	}
	public List<CommonBean> getMas() {
		return mas;
	}
	public void setMas(List<CommonBean> mas) {
		this.mas = mas;
	}
	public List<CommonBean> getOrders() {
		return orders;
	}
	public void setOrders(List<CommonBean> orders) {
		this.orders = orders;
	}
	public List<CommonBean> getEmployee_list() {
		return employee_list;
	}
	public void setEmployee_list(List<CommonBean> employee_list) {
		this.employee_list = employee_list;
	}
	public List<CommonBean> getService_favorite() {
		return service_favorite;
	}
	public void setService_favorite(List<CommonBean> service_favorite) {
		this.service_favorite = service_favorite;
	}
	public List<CommonBean> getService_list() {
		return service_list;
	}
	public void setService_list(List<CommonBean> service_list) {
		this.service_list = service_list;
	}
	public List<RecommendBean> getRecommend() {
		return recommend;
	}
	public void setRecommend(List<RecommendBean> recommend) {
		this.recommend = recommend;
	}
	public List<AntenatalBean> getAntenatal() {
		return antenatal;
	}
	public void setAntenatal(List<AntenatalBean> antenatal) {
		this.antenatal = antenatal;
	}
	public List<AdvertBean> getCarousel() {
		return carousel;
	}
	public void setCarousel(List<AdvertBean> carousel) {
		this.carousel = carousel;
	}
	public List<AntenatalListBean> getAntenatal_list() {
		return antenatal_list;
	}
	public void setAntenatal_list(List<AntenatalListBean> antenatal_list) {
		this.antenatal_list = antenatal_list;
	}
	public List<AssessmentBean> getComment_list() {
		return comment_list;
	}
	public void setComment_list(List<AssessmentBean> comment_list) {
		this.comment_list = comment_list;
	}
	public List<CompeteOrderBean> getCompeteOrder() {
		return competeOrder;
	}
	public void setCompeteOrder(List<CompeteOrderBean> competeOrder) {
		this.competeOrder = competeOrder;
	}
	public List<EmployeeBeanInfo> getEmployeeInfo() {
		return employeeInfo;
	}
	public void setEmployeeInfo(List<EmployeeBeanInfo> employeeInfo) {
		this.employeeInfo = employeeInfo;
	}
	public List<EmployeesBean> getEmployees() {
		return employees;
	}
	public void setEmployees(List<EmployeesBean> employees) {
		this.employees = employees;
	}
	/**
	 * The setter name setList gives the JSON key list.
	 */
	public List<ListBean> getList() {
		return list;
	}
	public void setList(List<ListBean> list) {
		this.list = list;
	}
	public List<ListBean> getAddList() {
		return addList;
	}
	public void setAddList(List<ListBean> addList) {
		this.addList = addList;
	}
	/**
	 * The setter keeps the underscore, so the bound key is list_yes.
	 */
	public List<ParentingBean> getList_yes() {
		return list_yes;
	}
	public void setList_yes(List<ParentingBean> list_yes) {
		this.list_yes = list_yes;
	}
	public List<LogBean> getLogs() {
		return logs;
	}
	public void setLogs(List<LogBean> logs) {
		this.logs = logs;
	}
	public List<AddressBean> getMemberAddress() {
		return memberAddress;
	}
	public void setMemberAddress(List<AddressBean> memberAddress) {
		this.memberAddress = memberAddress;
	}
	public List<OrderStateBean> getOrder_state() {
		return order_state;
	}
	public void setOrder_state(List<OrderStateBean> order_state) {
		this.order_state = order_state;
	}
	public List<DiscountBean> getCoupons_list() {
		return coupons_list;
	}
	public void setCoupons_list(List<DiscountBean> coupons_list) {
		this.coupons_list = coupons_list;
	}
	public List<ServicesBean> getServices() {
		return services;
	}
	public void setServices(List<ServicesBean> services) {
		this.services = services;
	}
	public List<StoreBean> getStores() {
		return stores;
	}
	public void setStores(List<StoreBean> stores) {
		this.stores = stores;
	}
}
