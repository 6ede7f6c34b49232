package com.drametra.langbor.bean.love;

import com.drametra.langbor.base.BaseSerializable;

/**
 * One travel commodity. Passed whole to the detail page, so it is serializable.
 */
public class CommodityListDTO extends BaseSerializable {
    public String commodityTitle;
    /** Image URLs separated by commas. */
    public String commodityImg;
    /** Price per person. */
    public int commodityCurrentPrice;
    /** Number of people who want to go. */
    public int commodityHeat;
}
