package com.drametra.langbor.bean;

/**
 * A share target shown as an icon and a name (ShareAdapter).
 */
public class ShareLayoutBean {
    public String name;
    public int resId;
}
