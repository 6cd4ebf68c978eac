/*
 * One day of a trip: a server id, a local id, name, area, image, a plan date as a long, and the
 * day's spots in list order. Name, date and spots can be replaced after filling; the ids, area and
 * image cannot.
 */
package com.raltavan.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * One day of a trip with its spots.
 */
public class DayPlanInfo implements Serializable {

    private int dayPlanId;
    private int localId;
    private String dayPlanName;
    private String areaName;
    private String image;
    private long planDate;
    private List<Spot> spots;

    public int getDayPlanId() {
        return dayPlanId;
    }

    public int getLocalId() {
        return localId;
    }

    public String getDayPlanName() {
        return dayPlanName;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getImage() {
        return image;
    }

    public void setPlanDate(long planDate) {
        this.planDate = planDate;
    }

    public List<Spot> getSpots() {
        return spots;
    }

    /**
     * Stores the given list itself, so later changes made by the caller to that list show up here
     * too.
     */
    public void setSpots(List<Spot> spots) {
        this.spots = spots;
    }

    public void setDayPlanName(String dayPlanName) {
        this.dayPlanName = dayPlanName;
    }
}
