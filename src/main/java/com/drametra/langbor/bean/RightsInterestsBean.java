package com.drametra.langbor.bean;

/**
 * One VIP right: its icon (a drawable id), title and subtitle.
 */
public class RightsInterestsBean {
    public int drawId;
    public String title;
    public String subtitle;

    public RightsInterestsBean(int drawId, String title, String subtitle) {
        this.drawId = drawId;
        this.title = title;
        this.subtitle = subtitle;
    }
}
