package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One cover photo of a user.
 */
public class CoverUrlBean extends BaseSerializable {
    public int t_id;
    public String t_img_url;
    /** 0 for the main cover. */
    public int t_first;
}
