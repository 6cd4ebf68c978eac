package com.raltavan.api.model;

import java.io.Serializable;

/**
 * Shop count of an area, shown as one marker when zoomed out.
 */
public class ShopByAreaModel implements Serializable {

    private String gpsLatitude;
    private String gpsLongitude;
    private String shopsNum;

    public String getGpsLatitude() {
        return gpsLatitude;
    }

    public String getGpsLongitude() {
        return gpsLongitude;
    }

    public String getShopsNum() {
        return shopsNum;
    }
}
