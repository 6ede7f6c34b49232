package com.drametra.langbor.bean;

/**
 * One file of a post as sent to the server (fastjson writes the public fields).
 */
public class PostFileBean {
    /** 0 image, 1 video. */
    public int fileType;
    public String fileUrl;
    public int gold;
    /** 1 when gold is above 0. */
    public int t_is_private;
    public String fileId;
    public String t_video_time;
    public String t_cover_img_url;
}
