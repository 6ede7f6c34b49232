package com.drametra.langbor.bean;

/**
 * One line of a party room's chat list: a user's text (nickName set) or a system line.
 */
public class BigRoomTextBean {
    public String content;
    /** 0 text, other values notices such as gifts or joins. */
    public int type;
    public String nickName;
    /** User id of the sender. */
    public String sender;
}
