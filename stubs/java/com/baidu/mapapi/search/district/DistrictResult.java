package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu map SDK's DistrictResult: the district's name, centre and outline; a name
 * not found gives a null centre and no outline.
 */
public class DistrictResult {
    private final String cityName;
    private final LatLng centerPt;
    private final List<List<LatLng>> polylines;

    DistrictResult(String cityName, LatLng centerPt, List<List<LatLng>> polylines) {
        this.cityName = cityName;
        this.centerPt = centerPt;
        this.polylines = polylines;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLng getCenterPt() {
        return centerPt;
    }

    public List<List<LatLng>> getPolylines() {
        return polylines;
    }
}
