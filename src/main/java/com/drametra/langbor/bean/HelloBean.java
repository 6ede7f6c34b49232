package com.drametra.langbor.bean;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One greeting text. Cached with LocalCache, so it is serializable.
 */
public class HelloBean extends BaseSerializable {
    public String t_content;
}
