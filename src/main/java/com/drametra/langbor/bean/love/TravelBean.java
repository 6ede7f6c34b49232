package com.drametra.langbor.bean.love;

import java.util.List;

/**
 * One travel category with its commodities.
 */
public class TravelBean {
    public int id;
    public String commodityTypeName;
    public List<CommodityListDTO> commodityList;
}
