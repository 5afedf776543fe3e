/*
 * Carries one recommended item for display: titles, pictures, intro, time, two prices, flags and a
 * monthly limit with its used amount, all as strings. It only stores and returns values, and it is
 * Serializable without a declared serialVersionUID, so changing its fields changes the computed
 * one.
 */
package com.jalbeza.bean;

import java.io.Serializable;

public class RecommendBean implements Serializable{

    private String id;
    private String title;
    private String titlepic;
    private String ftitlepic;
    private String intro;
    private String spend_time;
    private String base_price;
    private String origin_price;
    private String is_ma_item;
    private String fav;

    /**
     * These two fields start with a capital letter, unlike every other field here. Their accessors
     * are still named getLimit_by_month and getLimit_by_month_used, matching EmployeeDetailBean.
     */
    private String Limit_by_month;
    private String Limit_by_month_used;

    public String getLimit_by_month() {
        return Limit_by_month;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, and Java is
     * case-sensitive. The plain assignment therefore writes the field, with no this. qualifier
     * needed.
     */
    public void setLimit_by_month(String limit_by_month) {
        Limit_by_month = limit_by_month;
    }

    public String getLimit_by_month_used() {
        return Limit_by_month_used;
    }

    /**
     * As in the setter above, the lowercase parameter is distinct from the capitalised field.
     * Nothing checks the used amount against the limit.
     */
    public void setLimit_by_month_used(String limit_by_month_used) {
        Limit_by_month_used = limit_by_month_used;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getIs_ma_item() {
        return is_ma_item;
    }

    public void setIs_ma_item(String is_ma_item) {
        this.is_ma_item = is_ma_item;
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

    public String getFtitlepic() {
        return ftitlepic;
    }

    public void setFtitlepic(String ftitlepic) {
        this.ftitlepic = ftitlepic;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(String spend_time) {
        this.spend_time = spend_time;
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
}
