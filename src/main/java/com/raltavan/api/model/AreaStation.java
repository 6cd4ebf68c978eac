package com.raltavan.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A preset area (or landmark) with its stations.
 */
public class AreaStation implements Serializable {

    private String areaName;
    private List<Station> stationList;

    public String getAreaName() {
        return areaName;
    }

    public List<Station> getStationList() {
        return stationList;
    }
}
