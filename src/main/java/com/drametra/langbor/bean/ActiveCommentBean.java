package com.drametra.langbor.bean;

/**
 * One comment on a post.
 */
public class ActiveCommentBean {
    public int comId;
    public String t_handImg;
    public String t_nickName;
    /** 0 woman, 1 man. */
    public int t_sex;
    public String t_comment;
    public long t_create_time;
    /** 1 when the signed-in user may delete it. */
    public int comType;
}
