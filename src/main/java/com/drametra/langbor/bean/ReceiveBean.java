package com.drametra.langbor.bean;

/**
 * One recent reward claim shown in the invite banner.
 */
public class ReceiveBean {
    public String dedicate_user_nick_name;
    public String dedicate_user_hand_img;
}
