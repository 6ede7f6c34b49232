package com.drametra.langbor.bean;

/**
 * Guild summary: number of actors and gold they earned.
 */
public class GuildCountBean {
    public int anchorCount;
    public int totalGold;
}
