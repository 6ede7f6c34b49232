package com.drametra.langbor.bean.love;

/**
 * One entry of the wish strip (a drawable and its label) or one copied phrase.
 */
public class WistListBean {
    /** Drawable resource id of a wish strip entry. */
    public int id;
    /** Label of a wish strip entry. */
    public String name;
    public String speechcraftContent;

    public WistListBean() {
    }

    public WistListBean(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
