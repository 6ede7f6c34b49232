// Stand-in for Tencent COS (com.tencent.cos.xml.common.Region), which is not served: region names.
package com.tencent.cos.xml.common;

public enum Region {
    AP_Guangzhou("ap-guangzhou");

    private final String region;

    Region(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}
