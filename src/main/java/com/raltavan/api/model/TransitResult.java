/*
 * Summarises a transit search between two stations: the station names, a transit type, and the
 * least money, time and transfers. Every field is a string with a getter and setter pair, and no
 * method checks or converts any of them.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class TransitResult implements Serializable {

    private String departureStationName;
    private String arrivalStationName;
    private String transitType;
    /**
     * These are text rather than numbers, so comparing two results by them needs a parse first.
     */
    private String leastMoney;
    private String leastTime;
    private String leastTransfer;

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

    public String getTransitType() {
        return transitType;
    }

    public void setTransitType(String transitType) {
        this.transitType = transitType;
    }

    public String getLeastMoney() {
        return leastMoney;
    }

    public void setLeastMoney(String leastMoney) {
        this.leastMoney = leastMoney;
    }

    public String getLeastTime() {
        return leastTime;
    }

    public void setLeastTime(String leastTime) {
        this.leastTime = leastTime;
    }

    public String getLeastTransfer() {
        return leastTransfer;
    }

    public void setLeastTransfer(String leastTransfer) {
        this.leastTransfer = leastTransfer;
    }
}
