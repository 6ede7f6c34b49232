// Stand-in for Baidu location (com.baidu.location): one location fix, with the points of interest
// around it.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    private final String nrlResult;
    private final List<Poi> poiList;

    /**
     * @param nrlResult the detailed location text of the fix
     * @param poiList   points of interest near the fix, or null
     */
    public BDLocation(String nrlResult, List<Poi> poiList) {
        this.nrlResult = nrlResult;
        this.poiList = poiList;
    }

    public String getNrlResult() {
        return nrlResult;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
