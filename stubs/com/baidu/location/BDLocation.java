// Stand-in for Baidu location (com.baidu.location): one location fix, with the points of interest
// around it.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    /** Location types of a real fix; any other type carries placeholder coordinates. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final String nrlResult;
    private final List<Poi> poiList;
    private double latitude;
    private double longitude;
    private String city;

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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** The stand-in reports only fixes, each taken as a GPS fix. */
    public int getLocType() {
        return TypeGpsLocation;
    }

    /** The fix's city, e.g. "杭州市". */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
