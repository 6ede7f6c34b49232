package com.drametra.langbor.bean;

/**
 * One fixed gold amount of the gift dialog's gold tab.
 */
public class GoldBean {
    public int goldNumber;
    /** Picture of the amount; 0 for none. */
    public int resourceId;
    /** Local selection state. */
    public boolean isSelected;
}
