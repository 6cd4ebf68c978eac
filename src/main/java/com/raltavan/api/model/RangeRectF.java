/*
 * Keeps a map range as four coordinate strings and builds an android RectF from them on demand.
 * Either constructor fills all four, and no method changes them afterwards.
 */
package com.raltavan.api.model;

import android.graphics.RectF;

import java.io.Serializable;

/**
 * A map range: west and east longitudes, north and south latitudes, kept as text.
 */
public class RangeRectF implements Serializable {

    private String southwestLongitude;
    private String northeastLatitude;
    private String northeastLongitude;
    private String southwestLatitude;

    public RangeRectF(String west, String north, String east, String south) {
        this.southwestLongitude = west;
        this.northeastLatitude = north;
        this.northeastLongitude = east;
        this.southwestLatitude = south;
    }

    /**
     * Float.parseFloat reads the String.valueOf text back as the same float. For example, (139.6f,
     * 35.8f, 139.9f, 35.5f) stores "139.6", "35.8", "139.9" and "35.5".
     */
    public RangeRectF(float left, float top, float right, float bottom) {
        this(String.valueOf(left), String.valueOf(top), String.valueOf(right), String.valueOf(bottom));
    }

    /**
     * left/right are the west/east longitudes, top/bottom the north/south latitudes.
     */
    public RectF getRectF() {
        // Parses on every call, so a null string throws NullPointerException and non-numeric text
        // throws NumberFormatException. Because top holds the north latitude, top is the larger
        // number, for example 35.8 against 35.5.
        return new RectF(Float.parseFloat(southwestLongitude), Float.parseFloat(northeastLatitude),
                Float.parseFloat(northeastLongitude), Float.parseFloat(southwestLatitude));
    }

    public String getSouthwestLongitude() {
        return southwestLongitude;
    }

    public String getNortheastLatitude() {
        return northeastLatitude;
    }

    public String getNortheastLongitude() {
        return northeastLongitude;
    }

    public String getSouthwestLatitude() {
        return southwestLatitude;
    }
}
