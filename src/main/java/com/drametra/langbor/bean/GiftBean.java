package com.drametra.langbor.bean;

/**
 * One gift of the gift list.
 */
public class GiftBean {
    public int t_gift_id;
    public String t_gift_name;
    public String t_gift_still_url;
    public String t_gift_gif_url;
    /** Price in gold. */
    public int t_gift_gold;
    /** Count in a received-gift tally. */
    public int gift_num;
    /** Local selection state, not sent by the server. */
    public boolean isSelected;
}
