/*
 * Describes a place in a day plan and is filled one field at a time through setters. Every field
 * has a setter, but only spotName, spotImage and remark have getters. No method here can read back
 * the id, type, detail, coordinates or address values once they are set.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A place in a day plan (spotType 3 is a facility).
 */
public class Spot implements Serializable {

    private int spotId;
    /**
     * An int code; setSpotType stores any value without a range check.
     */
    private int spotType;
    private String spotName;
    private String spotImage;
    private String spotDetail;
    /**
     * Coordinates stay as text, stored exactly as given; setGpsLatitude and setGpsLongitude
     * neither parse nor validate them.
     */
    private String gpsLatitude;
    private String gpsLongitude;
    private String perfecture;
    private String addressPart1;
    private String addressPart2;
    private String remark;

    public void setSpotId(int spotId) {
        this.spotId = spotId;
    }

    public void setSpotType(int spotType) {
        this.spotType = spotType;
    }

    public void setSpotName(String spotName) {
        this.spotName = spotName;
    }

    public void setSpotImage(String spotImage) {
        this.spotImage = spotImage;
    }

    public void setSpotDetail(String spotDetail) {
        this.spotDetail = spotDetail;
    }

    public void setGpsLatitude(String gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public void setPerfecture(String perfecture) {
        this.perfecture = perfecture;
    }

    public void setAddressPart1(String addressPart1) {
        this.addressPart1 = addressPart1;
    }

    public void setAddressPart2(String addressPart2) {
        this.addressPart2 = addressPart2;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSpotName() {
        return spotName;
    }

    public String getSpotImage() {
        return spotImage;
    }

    public String getRemark() {
        return remark;
    }
}
