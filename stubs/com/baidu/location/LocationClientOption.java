// Stand-in for Baidu location (com.baidu.location): what a location request asks for.
package com.baidu.location;

public class LocationClientOption {
    private boolean needLocationPoiList;

    public void setIsNeedLocationPoiList(boolean need) {
        this.needLocationPoiList = need;
    }

    boolean isNeedLocationPoiList() {
        return needLocationPoiList;
    }
}
