package com.drametra.langbor.bean.love;

/**
 * One like on the user's post.
 */
public class PraiseBean {
    public String likeUserNickName;
    public String likeUserHandImg;
    /** Image URLs separated by commas. */
    public String chickenSoupImg;
    public String createTime;
}
