/*
 * Holds a station's code, name and coordinates as text. The name and coordinates can be set.
 * stationCode has only a getter, so it is null on a Station made with new and otherwise keeps its
 * deserialized value.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class Station implements Serializable {

    private String stationCode;
    private String stationName;
    private String latitude;
    private String longitude;

    public String getStationCode() {
        return stationCode;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
