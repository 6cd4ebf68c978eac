package com.baidu.mapapi.search.district;

/**
 * Stand-in for the Baidu map SDK's DistrictSearchOption: the name of the city or prefecture to look
 * up.
 */
public class DistrictSearchOption {
    String cityName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }
}
