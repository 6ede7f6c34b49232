package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One banner image with its link. Cached with LocalCache, so it is serializable.
 */
public class BannerBean extends BaseSerializable {
    public String t_img_url;
    public String t_link_url;
}
