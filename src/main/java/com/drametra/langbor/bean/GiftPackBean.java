package com.drametra.langbor.bean;

/**
 * One kind of gift the user received, with how many in all.
 */
public class GiftPackBean {
    public String t_gift_still_url;
    public String t_gift_name;
    public int totalCount;
}
