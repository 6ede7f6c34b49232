package com.drametra.langbor.bean;

/**
 * One earning of a guild anchor: the gold and when it came.
 */
public class ActorEarnDetailListBean {
    public int totalGold;
    public String t_change_time;
}
