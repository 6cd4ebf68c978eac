/*
 * Holds one shop's listing data: name and image, category, locker counts, rating, distance,
 * coordinates, address parts, budgets and coupon. Only shopId, shopName and selected can be set
 * through methods; every other field is read-only. ShopRecommendModel uses the same field names
 * but has no lockers, distance, budgets or coupon.
 */
package com.raltavan.api.model;

import java.io.Serializable;
import java.util.Map;

/**
 * A shop as listed on the map and in lists; categoryStep1 "10000" marks a luggage-storage shop.
 */
public class Shop implements Serializable {

    private String shopId;
    private String shopName;
    private String shopImage;
    private String categoryStep1;
    private String ecboSpaceId;
    /**
     * Plain int counts, 0 on a Shop made with new.
     */
    private int regularLockerNum;
    private int smallLockerNum;
    private String freeTax;
    private String appointUrl;
    private float scoreAvg;
    private int commentSum;
    /**
     * A double, unlike the text coordinates. No method here computes it from gpsLatitude and
     * gpsLongitude.
     */
    private double distance;
    /**
     * Stored as text like the other location fields, so numeric use needs a parse.
     */
    private String gpsLatitude;
    private String gpsLongitude;
    private String perfecture;
    private String city;
    private String detailedPlace;
    private String addressPart1;
    private String perBudgetDay;
    private String perBudgetNight;
    /**
     * getCoupon returns this map itself, not a copy. It is null on a Shop made with new.
     */
    private Map<String, String> coupon;
    /**
     * The only boolean; false by default and changed only through setSelected.
     */
    private boolean selected;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImage() {
        return shopImage;
    }

    public String getCategoryStep1() {
        return categoryStep1;
    }

    public String getEcboSpaceId() {
        return ecboSpaceId;
    }

    public int getRegularLockerNum() {
        return regularLockerNum;
    }

    public int getSmallLockerNum() {
        return smallLockerNum;
    }

    public String getFreeTax() {
        return freeTax;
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

    public double getDistance() {
        return distance;
    }

    public String getGpsLatitude() {
        return gpsLatitude;
    }

    public String getGpsLongitude() {
        return gpsLongitude;
    }

    public String getPerfecture() {
        return perfecture;
    }

    public String getCity() {
        return city;
    }

    public String getDetailedPlace() {
        return detailedPlace;
    }

    public String getAddressPart1() {
        return addressPart1;
    }

    public String getPerBudgetDay() {
        return perBudgetDay;
    }

    public String getPerBudgetNight() {
        return perBudgetNight;
    }

    public Map<String, String> getCoupon() {
        return coupon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
