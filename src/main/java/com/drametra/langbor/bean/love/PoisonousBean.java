package com.drametra.langbor.bean.love;

/**
 * One channel of the chicken soup posts.
 */
public class PoisonousBean {
    /** "0" marks the all-channels entry. */
    public String id;
    public String channelName;
    public String channelImg;
    /** Local selection state, not sent by the server. */
    public boolean isChoose;
}
