/*
 * Describes one leg of a route as serializable text: the line's name and kind, the departure and
 * arrival stations with a latitude and longitude for each, and the leg's distance and time. Every
 * getter returns its field unchanged and every setter stores what it is given, with no defaults,
 * parsing or empty-to-null handling.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class LineOfRoute implements Serializable {
    /**
     * A fixed serialVersionUID stops Java serialization from deriving one from the class shape, so
     * adding a field keeps older serialized instances readable; removing or retyping a field can
     * still break them.
     */
    private static final long serialVersionUID = 3067199753264705465L;
    private String lineName;//路線名称
    private String kind;//种类
    private String stationFrom;//出站
    private String latStationFrom;//纬度
    private String lngStationFrom;//经度
    private String stationTo;//到站
    private String latStationTo;//纬度
    private String lngStationTo;//经度
    /**
     * Distance and time are strings, so any arithmetic or sorting on them needs parsing by the
     * caller.
     */
    private String lineDistance;//路线距离
    private String lineTime;//路线时间

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getStationFrom() {
        return stationFrom;
    }

    public void setStationFrom(String stationFrom) {
        this.stationFrom = stationFrom;
    }

    public String getLatStationFrom() {
        return latStationFrom;
    }

    public void setLatStationFrom(String latStationFrom) {
        this.latStationFrom = latStationFrom;
    }

    public String getLngStationFrom() {
        return lngStationFrom;
    }

    public void setLngStationFrom(String lngStationFrom) {
        this.lngStationFrom = lngStationFrom;
    }

    public String getStationTo() {
        return stationTo;
    }

    public void setStationTo(String stationTo) {
        this.stationTo = stationTo;
    }

    public String getLatStationTo() {
        return latStationTo;
    }

    public void setLatStationTo(String latStationTo) {
        this.latStationTo = latStationTo;
    }

    public String getLngStationTo() {
        return lngStationTo;
    }

    public void setLngStationTo(String lngStationTo) {
        this.lngStationTo = lngStationTo;
    }

    public String getLineDistance() {
        return lineDistance;
    }

    public void setLineDistance(String lineDistance) {
        this.lineDistance = lineDistance;
    }

    public String getLineTime() {
        return lineTime;
    }

    public void setLineTime(String lineTime) {
        this.lineTime = lineTime;
    }
}
