package com.drametra.langbor.bean.love;

/**
 * One hot search word.
 */
public class HotBean {
    public String searchContent;
}
