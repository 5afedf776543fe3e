package com.jalbeza.bean;

/**
 * A city of the city list (type of an unused field).
 */
public class CityListBean {
}
