/*
 * Describes one service offering as string properties: titles, pictures, prices, times, intro
 * texts, goods and image dimensions. It is the type nested inside EmployeeDetailBean, and it must
 * stay Serializable for that bean to serialize with a service attached. Fields are reached only
 * through their getter and setter pairs, and nothing is parsed or derived.
 */
package com.jalbeza.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the computed one.
 * EmployeeDetailBean objects serialized before such a change then cannot be read back whenever
 * they hold a ServiceBean.
 */
public class ServiceBean implements Serializable{


    private String id;
    private String title;
    /**
     * favo is declared ahead of its accessors, while the remaining fields follow them. Declaration
     * order within the class does not affect access.
     */
    private String favo;

    public String getFavo() {
        return favo;
    }

    public void setFavo(String favo) {
        this.favo = favo;
    }

    private String titlepic;
    private String intro;
    /**
     * base_price and origin_price are independent strings, and no method compares them or computes
     * a difference.
     */
    private String base_price;
    private String origin_price;
    private String service_times;
    private String is_ma_item;
    private String newstext;
    private String spend_time;
    /**
     * Stored as raw text. No method here applies this percentage to base_price, so any prepayment
     * amount is computed by the caller.
     */
    private String prepay_percent;
    /**
     * A standalone string; it is not computed from the prices or service_times.
     */
    private String total;

    private String newspic;
    /**
     * The newstext width and height are kept as text beside newstext and newspic, and they are not
     * checked against each other.
     */
    private String newstext_width;
    private String newstext_height;
    private String adapt_people;

    private String care_items;
    private String service_goods;

    private String service_goods_width;
    private String service_goods_height;

    private String ftitlepic;
    /**
     * start_time and end_time have no ordering or format check; either may be null or empty.
     */
    private String start_time;
    private String end_time;

    private String d_intro;

    /**
     * The getter for d_intro is separated from its setter (setD_intro follows setTotal), but both
     * use the same field.
     */
    public String getD_intro() {
        return d_intro;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setD_intro(String d_intro) {
        this.d_intro = d_intro;
    }

    public String getFtitlepic() {
        return ftitlepic;
    }

    public void setFtitlepic(String ftitlepic) {
        this.ftitlepic = ftitlepic;
    }

    public String getService_goods_width() {
        return service_goods_width;
    }

    public void setService_goods_width(String service_goods_width) {
        this.service_goods_width = service_goods_width;
    }

    /**
     * As with the newstext pair, the goods height is text set independently of
     * service_goods_width.
     */
    public String getService_goods_height() {
        return service_goods_height;
    }

    public void setService_goods_height(String service_goods_height) {
        this.service_goods_height = service_goods_height;
    }

    public String getService_goods() {
        return service_goods;
    }

    public void setService_goods(String service_goods) {
        this.service_goods = service_goods;
    }

    public String getCare_items() {
        return care_items;
    }

    public void setCare_items(String care_items) {
        this.care_items = care_items;
    }

    public String getAdapt_people() {
        return adapt_people;
    }

    public void setAdapt_people(String adapt_people) {
        this.adapt_people = adapt_people;
    }

    public String getNewspic() {
        return newspic;
    }

    public void setNewspic(String newspic) {
        this.newspic = newspic;
    }

    public String getNewstext_width() {
        return newstext_width;
    }

    public void setNewstext_width(String newstext_width) {
        this.newstext_width = newstext_width;
    }

    public String getNewstext_height() {
        return newstext_height;
    }

    public void setNewstext_height(String newstext_height) {
        this.newstext_height = newstext_height;
    }

    public String getPrepay_percent() {
        return prepay_percent;
    }

    public void setPrepay_percent(String prepay_percent) {
        this.prepay_percent = prepay_percent;
    }

    public String getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(String spend_time) {
        this.spend_time = spend_time;
    }

    public String getNewstext() {
        return newstext;
    }

    public void setNewstext(String newstext) {
        this.newstext = newstext;
    }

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
     * Returns the flag as the string last set, or null if it was never set.
     */
    public String getIs_ma_item() {
        return is_ma_item;
    }

    public void setIs_ma_item(String is_ma_item) {
        this.is_ma_item = is_ma_item;
    }
}
