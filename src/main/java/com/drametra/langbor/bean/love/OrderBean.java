package com.drametra.langbor.bean.love;

/**
 * One course order.
 */
public class OrderBean {
    /** Course id. */
    public int id;
    /** Order number. */
    public String orderId;
    public String courseTitle;
    public String courseImg;
    /** Paid gold. */
    public int courseCurrentPrice;
}
