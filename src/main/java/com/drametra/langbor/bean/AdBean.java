package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * Home tab entry from the ad table list. Cached with LocalCache, so it is serializable.
 */
public class AdBean extends BaseSerializable {
    /** Tab title. */
    public String t_ad_table_name;
    /** "0" to "13" pick a built-in tab; an http(s) URL opens a web tab. */
    public String t_ad_table_target;
}
