/*
 * Holds one employee's listing data as plain mutable properties. Every value except the taste list
 * is kept as a String, and each private field is read and written only through its own getter and
 * setter pair. No method parses, validates or derives anything, so numbers, flags, times and
 * counts come back exactly as they were set, and an unset property reads as null. Unlike
 * EmployeeDetailBean, RecommendBean and ServiceBean, this class does not implement Serializable.
 */
package com.jalbeza.bean;

import java.util.List;

/**
 * Relies on the implicit no-argument constructor, so a new instance starts with every field null
 * and is filled in by setter calls in any order.
 */
public class EmployeeBean {

    private String id;
    private String title;
    private String titlepic;
    private String age;
    /**
     * Stored as free text, like every other scalar here; this class imposes no format, range or
     * allowed set of values.
     */
    private String glass;
    private String service_times;
    private String job_year;
    private String communicate;
    /**
     * The comment counts are strings, not ints, so totals or ratios need parsing by the caller.
     * Integer.parseInt would throw NumberFormatException on null or non-numeric text.
     */
    private String good_comment_count;
    private String bad_comment_count;
    private String origin;
    /**
     * The only collection-typed field. The setter keeps the caller's list reference and the getter
     * returns that same object, so a change made through either side is visible to the other.
     */
    private List<String> taste_str;
    private String training_experience;
    /**
     * The start and end times are independent strings; nothing checks their format or that the
     * start comes before the end.
     */
    private String service_start_time;
    private String service_end_time;
    private String price;
    private String food;
    private String status;
    private String label;
    private String degree;
    private String employee_language;
    /**
     * Flag-like fields named is_… hold strings rather than booleans, so any test of them is a
     * string comparison chosen by the caller.
     */
    private String is_golden;
    private String is_marriage;
    /**
     * The width and height are stored as text beside training_experience; neither is parsed or
     * checked against the other.
     */
    private String training_experience_width;
    private String training_experience_height;

    public String getStatus() {
        return status;
    }

    public String getIs_golden() {
        return is_golden;
    }

    public void setIs_golden(String is_golden) {
        this.is_golden = is_golden;
    }

    public String getFood() {
        return food;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored reference itself, with no copy, and null when nothing has been set.
     */
    public List<String> getTaste_str() {
        return taste_str;
    }

    public void setTaste_str(List<String> taste_str) {
        this.taste_str = taste_str;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCommunicate() {
        return communicate;
    }

    public void setCommunicate(String communicate) {
        this.communicate = communicate;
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

    public String getService_times() {
        return service_times;
    }

    public void setService_times(String service_times) {
        this.service_times = service_times;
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
}
