package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One photo or video of a user's album. Cached with LocalCache, so it is serializable.
 */
public class AlbumBean extends BaseSerializable {
    public int t_id;
    /** Owner. */
    public int t_user_id;
    public int t_idcard;
    public String t_nickName;
    public String t_handImg;
    public int t_age;
    /** Index into the online status texts. */
    public int t_online;
    public String t_title;
    /** 0 image, 1 video. */
    public int t_file_type;
    /** Image or video address. */
    public String t_addres_url;
    /** Video cover. */
    public String t_video_img;
    /** Price in gold; 0 is free. */
    public int t_money;
    /** 1 when the file must be bought before it is seen. */
    public int t_is_private;
    /** 1 once the signed-in user bought it. */
    public int is_see;
    /** 0 while under review, 1 approved. */
    public int t_auditing_type;
    /** 1 for the current video cover. */
    public int t_is_first;

    public boolean canSee() {
        return !(t_is_private == 1 && is_see == 0);
    }

    public boolean isLock() {
        return !canSee();
    }
}
