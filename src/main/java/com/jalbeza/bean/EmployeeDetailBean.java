/*
 * Gathers, in one serializable object, an employee's profile, a service listing, account counters,
 * review scores and order details, all as string properties. It also nests a ServiceBean while
 * keeping its own flat service_* fields. The nested bean and the flat fields are independent, so
 * setting one never fills the other. The same goes for related values such as price, preprice and
 * prepay_percent, or score and the per-category scores: none is derived from another here. Two
 * lists and a String array are exposed by reference, so callers share them with this bean.
 */
package com.jalbeza.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class structure.
 * Adding, removing or retyping a field changes it and makes previously serialized instances fail
 * to deserialize. Serialization also needs every non-null field value to be serializable:
 * ServiceBean is, and the lists must be serializable List implementations at runtime.
 */
public class EmployeeDetailBean implements Serializable{

    private String id;
    private String title;
    private String titlepic;
    /**
     * base_price and origin_price are separate strings. The class does no arithmetic or comparison
     * between them, so any discount shown to a user has to be computed by the caller after parsing
     * both.
     */
    private String base_price;
    private String origin_price;
    private String intro;
    /**
     * coupons_id and the later coupons field are unrelated storage slots; setting one leaves the
     * other untouched.
     */
    private String coupons_id;
    private String collect;
    private String service_id;
    /**
     * These counters and flags stay apart: fav_service_count, fav_employee_count, favo, fav,
     * fav_ser and fav_emp each have their own setter, and none updates another.
     */
    private String fav_service_count;
    private String favo;

    private String service_times;
    /**
     * Kept separately from id, so a detail record can carry both its own id and an employee id
     * that may differ.
     */
    private String employee_id;
    private String newstext;
    private String sign;
    //生日
    private String born_time;
    //估计出生年份
    private String realborn_time;
    //详细介绍
    private String d_intro;
    /**
     * Holds a single string beside is_limit; nothing ties the two together or checks that one is
     * set when the other is.
     */
    private String limit_pic;
    //是否限制
    private String is_limit;
    //是否乐器伴奏
    private String is_instrument;
    //关心项目
    private String care_items;

    private String origin;

    private String ftitlepic;
    private String spend_time;
    //适合对象
    private String adapt_people;

    private String is_signup;
    /**
     * labels and taste are lists of strings that stay null until set. Like certificate_ico, they
     * are handed out by reference rather than copied.
     */
    private List<String> labels;
    private List<String > taste;

    /**
     * An optional nested ServiceBean, null until setService is called. Its fields overlap by name
     * with flat fields here, such as service_times, spend_time, care_items and service_goods, but
     * the two copies are never synchronised.
     */
    private ServiceBean service;
    private String compete_count;
    private String fav_employee_count;
    /**
     * Another flag held as a string, not a boolean; values are whatever the caller sets.
     */
    private String is_ma_item;
    private String is_golden;
    private String age;
    private String fav;
    private String degree;
    private String is_marriage;
    private String glass;
    private String job_year;
    private String good_comment_count;
    private String bad_comment_count;
    private String training_experience;
    private String employee_language;
    private String training_experience_width;
    private String training_experience_height;
    private String service_start_time;
    private String service_end_time;
    /**
     * The order-status counters, this one and the commented ones below, are independent strings;
     * no method sums them or relates them to full_order.
     */
    private String back_order;
    //余额
    private String balance;
    //待服务
    private String wait_service;
    //待支付
    private String wait_pay;
    //待评价
    private String wait_comment;
    //服役中
    private String servicing;

    //额外付款提示
    private String pay_tip;

    /**
     * The explicit null matches the default a field would get anyway. The setter keeps the
     * caller's array and the getter returns it unchanged, so element writes through either side
     * are shared.
     */
    private String[] certificate_ico = null;

    //礼遇详情
    private String limit_by_month;
    /**
     * Stored next to limit_by_month with no check that the used amount stays within the limit;
     * both are unparsed text.
     */
    private String limit_by_month_used;

    //简历内容评分类目
    private String lasttime;
    /**
     * The overall score is not computed from professional, punctual, communicate or talk. Changing
     * any of those four leaves score as it was.
     */
    private String score;
    private String professional;
    private String punctual;
    private String communicate;
    private String talk;

    private String fav_ser;
    private String fav_emp;
    private String full_order;

    /**
     * The order fields begin here. order_id and order_no are distinct properties, so code that
     * looks an order up must pick the one it means.
     */
    private String order_id;
    private String order_no;
    private String mobile;
    private String status;
    /**
     * price, preprice and prepay_percent are stored independently; for example, setting price does
     * not recompute preprice from prepay_percent.
     */
    private String price;
    private String preprice;
    private String coupons;
    private String prepay_percent;
    private String create_time;
    private String nickname;
    private String realname;
    private String sex;
    private String address;
    /**
     * The field is not marked transient, so it is written out along with every other field
     * whenever the object is serialized.
     */
    private String token;
    /**
     * Kept alongside status; neither is derived from the other, so updating status leaves
     * status_text unchanged.
     */
    private String status_text;


    public String getEmployee_id() {
        return employee_id;
    }

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getIs_golden() {
        return is_golden;
    }

    public void setIs_golden(String is_golden) {
        this.is_golden = is_golden;
    }

    public String getFav_service_count() {
        return fav_service_count;
    }

    public void setFav_service_count(String fav_service_count) {
        this.fav_service_count = fav_service_count;
    }

    public String getCompete_count() {
        return compete_count;
    }

    public void setCompete_count(String compete_count) {
        this.compete_count = compete_count;
    }

    public String getFav_employee_count() {
        return fav_employee_count;
    }

    public void setFav_employee_count(String fav_employee_count) {
        this.fav_employee_count = fav_employee_count;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBorn_time() {
        return born_time;
    }

    public void setBorn_time(String born_time) {
        this.born_time = born_time;
    }

    public String getRealborn_time() {
        return realborn_time;
    }

    public void setRealborn_time(String realborn_time) {
        this.realborn_time = realborn_time;
    }

    public String getD_intro() {
        return d_intro;
    }

    public void setD_intro(String d_intro) {
        this.d_intro = d_intro;
    }

    public String getLimit_pic() {
        return limit_pic;
    }

    public void setLimit_pic(String limit_pic) {
        this.limit_pic = limit_pic;
    }

    public String getIs_limit() {
        return is_limit;
    }

    public void setIs_limit(String is_limit) {
        this.is_limit = is_limit;
    }

    public String getIs_instrument() {
        return is_instrument;
    }

    public void setIs_instrument(String is_instrument) {
        this.is_instrument = is_instrument;
    }

    public String getCare_items() {
        return care_items;
    }

    public void setCare_items(String care_items) {
        this.care_items = care_items;
    }

    /**
     * Returns the very array that was stored, or null if none was set.
     */
    public String[] getCertificate_ico() {
        return certificate_ico;
    }

    public void setCertificate_ico(String[] certificate_ico) {
        this.certificate_ico = certificate_ico;
    }

    /**
     * The getter and the setter for talk are declared apart (setTalk follows setCommunicate), but
     * they use the same field.
     */
    public String getTalk() {
        return talk;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getPunctual() {
        return punctual;
    }

    public void setPunctual(String punctual) {
        this.punctual = punctual;
    }

    public String getCommunicate() {
        return communicate;
    }

    public void setCommunicate(String communicate) {
        this.communicate = communicate;
    }

    public void setTalk(String talk) {
        this.talk = talk;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIs_signup() {
        return is_signup;
    }

    public void setIs_signup(String is_signup) {
        this.is_signup = is_signup;
    }

    /**
     * Returns the stored list reference; a caller's add or remove changes this bean's labels.
     */
    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public List<String> getTaste() {
        return taste;
    }

    public void setTaste(List<String> taste) {
        this.taste = taste;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPay_tip() {
        return pay_tip;
    }

    public void setPay_tip(String pay_tip) {
        this.pay_tip = pay_tip;
    }

    public String getWait_service() {
        return wait_service;
    }

    public void setWait_service(String wait_service) {
        this.wait_service = wait_service;
    }

    public String getLimit_by_month() {
        return limit_by_month;
    }

    public void setLimit_by_month(String limit_by_month) {
        this.limit_by_month = limit_by_month;
    }

    public String getLimit_by_month_used() {
        return limit_by_month_used;
    }

    public void setLimit_by_month_used(String limit_by_month_used) {
        this.limit_by_month_used = limit_by_month_used;
    }

    public String getNewstext() {
        return newstext;
    }

    public void setNewstext(String newstext) {
        this.newstext = newstext;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    /**
     * May return null when no nested service has been attached; callers must check before reading
     * its fields.
     */
    public ServiceBean getService() {
        return service;
    }

    public void setService(ServiceBean service) {
        this.service = service;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }



    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }



    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getFav_ser() {
        return fav_ser;
    }

    public void setFav_ser(String fav_ser) {
        this.fav_ser = fav_ser;
    }

    public String getFav_emp() {
        return fav_emp;
    }

    public void setFav_emp(String fav_emp) {
        this.fav_emp = fav_emp;
    }

    public String getFull_order() {
        return full_order;
    }

    public void setFull_order(String full_order) {
        this.full_order = full_order;
    }



    public String getWait_pay() {
        return wait_pay;
    }

    public void setWait_pay(String wait_pay) {
        this.wait_pay = wait_pay;
    }

    public String getServicing() {
        return servicing;
    }

    public void setServicing(String servicing) {
        this.servicing = servicing;
    }

    public String getWait_comment() {
        return wait_comment;
    }

    public void setWait_comment(String wait_comment) {
        this.wait_comment = wait_comment;
    }

    public String getBack_order() {
        return back_order;
    }

    public void setBack_order(String back_order) {
        this.back_order = back_order;
    }

    public String getCoupons() {
        return coupons;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }



    public String getPrepay_percent() {
        return prepay_percent;
    }

    public void setPrepay_percent(String prepay_percent) {
        this.prepay_percent = prepay_percent;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPreprice() {
        return preprice;
    }

    public void setPreprice(String preprice) {
        this.preprice = preprice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoupons_id() {
        return coupons_id;
    }

    public void setCoupons_id(String coupons_id) {
        this.coupons_id = coupons_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }



    public String getGlass() {
        return glass;
    }

    public void setGlass(String glass) {
        this.glass = glass;
    }

    public String getJob_year() {
        return job_year;
    }

    public void setJob_year(String job_year) {
        this.job_year = job_year;
    }



    public String getGood_comment_count() {
        return good_comment_count;
    }

    public void setGood_comment_count(String good_comment_count) {
        this.good_comment_count = good_comment_count;
    }

    public String getBad_comment_count() {
        return bad_comment_count;
    }

    public void setBad_comment_count(String bad_comment_count) {
        this.bad_comment_count = bad_comment_count;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }


    public String getTraining_experience() {
        return training_experience;
    }

    public void setTraining_experience(String training_experience) {
        this.training_experience = training_experience;
    }

    public String getEmployee_language() {
        return employee_language;
    }

    public void setEmployee_language(String employee_language) {
        this.employee_language = employee_language;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getIs_marriage() {
        return is_marriage;
    }

    public void setIs_marriage(String is_marriage) {
        this.is_marriage = is_marriage;
    }

    public String getTraining_experience_width() {
        return training_experience_width;
    }

    public void setTraining_experience_width(String training_experience_width) {
        this.training_experience_width = training_experience_width;
    }

    public String getTraining_experience_height() {
        return training_experience_height;
    }

    public void setTraining_experience_height(String training_experience_height) {
        this.training_experience_height = training_experience_height;
    }

    public String getService_start_time() {
        return service_start_time;
    }

    public void setService_start_time(String service_start_time) {
        this.service_start_time = service_start_time;
    }

    public String getService_end_time() {
        return service_end_time;
    }

    public void setService_end_time(String service_end_time) {
        this.service_end_time = service_end_time;
    }



    public String getFtitlepic() {
        return ftitlepic;
    }

    public void setFtitlepic(String ftitlepic) {
        this.ftitlepic = ftitlepic;
    }

    public String getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(String spend_time) {
        this.spend_time = spend_time;
    }

    public String getAdapt_people() {
        return adapt_people;
    }

    public void setAdapt_people(String adapt_people) {
        this.adapt_people = adapt_people;
    }


    /**
     * Reads a field that is declared further down the class; Java allows this because field
     * declarations are visible throughout the class body.
     */
    public String getService_steps() {
        return service_steps;
    }

    public void setService_steps(String service_steps) {
        this.service_steps = service_steps;
    }

    public String getService_goods() {
        return service_goods;
    }

    public void setService_goods(String service_goods) {
        this.service_goods = service_goods;
    }

    public String getService_steps_width() {
        return service_steps_width;
    }

    public void setService_steps_width(String service_steps_width) {
        this.service_steps_width = service_steps_width;
    }

    public String getService_steps_height() {
        return service_steps_height;
    }

    public void setService_steps_height(String service_steps_height) {
        this.service_steps_height = service_steps_height;
    }

    public String getService_goods_width() {
        return service_goods_width;
    }

    public void setService_goods_width(String service_goods_width) {
        this.service_goods_width = service_goods_width;
    }

    public String getService_goods_height() {
        return service_goods_height;
    }

    public void setService_goods_height(String service_goods_height) {
        this.service_goods_height = service_goods_height;
    }

    public String getFavo() {
        return favo;
    }

    public void setFavo(String favo) {
        this.favo = favo;
    }

    /**
     * These service step and goods fields, with their width and height companions, are declared
     * after their accessors. They are ordinary instance fields, and their declaration order has no
     * effect on access.
     */
    private String service_steps;
    private String service_goods;
    private String service_steps_width;
    private String service_steps_height;
    private String service_goods_width;
    private String service_goods_height;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBase_price() {
        return base_price;
    }

    public void setBase_price(String base_price) {
        this.base_price = base_price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }


    public String getService_times() {
        return service_times;
    }

    public void setService_times(String service_times) {
        this.service_times = service_times;
    }

    /**
     * Returns the flag as raw text, exactly as it was last set.
     */
    public String getIs_ma_item() {
        return is_ma_item;
    }

    public void setIs_ma_item(String is_ma_item) {
        this.is_ma_item = is_ma_item;
    }
}
