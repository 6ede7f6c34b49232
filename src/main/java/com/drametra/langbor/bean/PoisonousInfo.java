package com.drametra.langbor.bean;

/**
 * One "chicken soup" post.
 */
public class PoisonousInfo {
    public int id;
    public String releaseUserNickName;
    public String releaseUserHandImg;
    public String chickenSoupContent;
    /** Image URLs separated by commas. */
    public String chickenSoupImg;
    /** 1 when the user liked it. */
    public int chickenSoupIsLike;
}
