package com.drametra.langbor.bean;

import java.util.List;

/**
 * One user of the nearby list.
 */
public class NearBean {
    public int t_id;
    public int t_idcard;
    public String t_nickName;
    public String t_handImg;
    public String t_autograph;
    public String t_city;
    public String t_vocation;
    public int t_age;
    /** 0 woman, 1 man. */
    public int t_sex;
    /** 0 online, 1 busy, other offline. */
    public int t_onLine;
    public int balance;
    /** In metres. */
    public double distance;
    /** Cover photos. */
    public List<converList> converList;

    /** One cover photo. */
    public static class converList {
        public String t_img_url;
    }
}
