package com.jalbeza.bean;

/**
 * A card of the matron card stack (type of an unused field).
 */
public class CardMode {
}
