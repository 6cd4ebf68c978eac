/*
 * Holds one recommended shop using the same field names as Shop, plus the recommend text. It has
 * no distance, locker counts, budgets, coupon or selection flag. Every field has only a getter, so
 * values arrive at creation or through deserialization and then stay.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A recommended shop of the top screen.
 */
public class ShopRecommendModel implements Serializable {

    private String shopId;
    private String shopName;
    private String shopImage;
    /**
     * The one field here that Shop does not have.
     */
    private String recommend;
    private String categoryStep1;
    private String perfecture;
    private String addressPart1;
    private String freeTax;
    private String ecboSpaceId;
    private String appointUrl;
    /**
     * scoreAvg is a float and commentSum an int; every other field here, coordinates included, is
     * a string.
     */
    private float scoreAvg;
    private int commentSum;
    private String gpsLatitude;
    private String gpsLongitude;
    private String city;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getCategoryStep1() {
        return categoryStep1;
    }

    public String getPerfecture() {
        return perfecture;
    }

    public String getAddressPart1() {
        return addressPart1;
    }

    public String getFreeTax() {
        return freeTax;
    }

    public String getEcboSpaceId() {
        return ecboSpaceId;
    }

    public String getAppointUrl() {
        return appointUrl;
    }

    public float getScoreAvg() {
        return scoreAvg;
    }

    public int getCommentSum() {
        return commentSum;
    }

    public String getGpsLatitude() {
        return gpsLatitude;
    }

    public String getGpsLongitude() {
        return gpsLongitude;
    }

    public String getCity() {
        return city;
    }
}
