/*
 * Holds one itinerary with its list of days and author details. tripId, localId, userId, tripName,
 * iconUrl, nickName, change and dayPlans can be set; every other field is read-only after
 * creation.
 */
package com.raltavan.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An itinerary: its days (dayPlans), dates in epoch milliseconds, categoryId and seasonId as comma-separated codes.
 */
public class Trip implements Serializable {

    /**
     * Two separate int ids, both 0 on a Trip made with new; neither setter updates the other id.
     */
    private int tripId;
    private int localId;
    /**
     * An Integer, so unlike the int ids it can be null. It has a setter but no getter.
     */
    private Integer userId;
    private String tripName;
    private String areaName;
    private String image;
    private long startDate;
    private long endDate;
    /**
     * The day count is text and is not derived from startDate, endDate or the size of dayPlans.
     */
    private String dayNum;
    private String categoryId;
    private String seasonId;
    private String tripFlag;
    private String iconUrl;
    private String nickName;
    private String authorName;
    private long postDate;
    /**
     * Plain int flags with getters only; no method here sets or interprets them.
     */
    private int reviseFlg;
    private int delFlag;
    private int change;
    /**
     * getDayPlans returns this list by reference and setDayPlans stores the given list by
     * reference, so edits through either change the trip. It is null on a Trip made with new.
     */
    private ArrayList<DayPlanInfo> dayPlans;

    public int getTripId() {
        return tripId;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getTripName() {
        return tripName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getImage() {
        return image;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getDayNum() {
        return dayNum;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getSeasonId() {
        return seasonId;
    }

    public String getTripFlag() {
        return tripFlag;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public long getPostDate() {
        return postDate;
    }

    public int getReviseFlg() {
        return reviseFlg;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public int getChange() {
        return change;
    }

    public void setChange(int change) {
        this.change = change;
    }

    public ArrayList<DayPlanInfo> getDayPlans() {
        return dayPlans;
    }

    public void setTripName(String tripName) {
        this.tripName = tripName;
    }

    public void setDayPlans(ArrayList<DayPlanInfo> dayPlans) {
        this.dayPlans = dayPlans;
    }
}
