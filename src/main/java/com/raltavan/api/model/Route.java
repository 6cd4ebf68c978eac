/*
 * Describes one route found by a transit search: its stations, times, fare and the lines it uses.
 * routeNo, the two station names, the two times and showAroundShops have setters. Every other
 * field is read-only after creation.
 */
package com.raltavan.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * One route of a transit search; times and counts as text.
 */
public class Route implements Serializable {

    /**
     * routeNo is the only numeric field among the route values. The times, transfer count,
     * distance and fare are all strings, so comparing them as numbers needs a parse first.
     */
    private int routeNo;
    private String departureStationName;
    private String arrivalStationName;
    private String departureTime;
    private String arrivalTime;
    private String time;
    private String transferTimes;
    private String distance;
    private String fare;
    private String general;
    /**
     * getLineList returns this list itself, not a copy. On a Route made with new it is null.
     */
    private List<LineOfRoute> lineList;
    /**
     * The only boolean here. It is false by default, changes through its setter and is not derived
     * from any other field.
     */
    private boolean showAroundShops;

    public int getRouteNo() {
        return routeNo;
    }

    public void setRouteNo(int routeNo) {
        this.routeNo = routeNo;
    }

    public String getDepartureStationName() {
        return departureStationName;
    }

    public void setDepartureStationName(String departureStationName) {
        this.departureStationName = departureStationName;
    }

    public String getArrivalStationName() {
        return arrivalStationName;
    }

    public void setArrivalStationName(String arrivalStationName) {
        this.arrivalStationName = arrivalStationName;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getTime() {
        return time;
    }

    public String getTransferTimes() {
        return transferTimes;
    }

    public String getDistance() {
        return distance;
    }

    public String getFare() {
        return fare;
    }

    public String getGeneral() {
        return general;
    }

    public List<LineOfRoute> getLineList() {
        return lineList;
    }

    public boolean isShowAroundShops() {
        return showAroundShops;
    }

    public void setShowAroundShops(boolean showAroundShops) {
        this.showAroundShops = showAroundShops;
    }
}
