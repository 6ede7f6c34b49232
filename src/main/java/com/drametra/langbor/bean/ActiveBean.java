package com.drametra.langbor.bean;

import java.util.List;

/**
 * One post of the post feed.
 */
public class ActiveBean {
    public int dynamicId;
    /** Author. */
    public int t_id;
    public int t_idcard;
    public String t_nickName;
    public String t_handImg;
    public long t_create_time;
    public String t_address;
    public String t_content;
    public int praiseCount;
    /** 1 when the signed-in user liked it. */
    public int isPraise;
    public int commentCount;
    /** 1 when the signed-in user follows the author. */
    public int isFollow;
    public List<ActiveFileBean> dynamicFiles;
}
