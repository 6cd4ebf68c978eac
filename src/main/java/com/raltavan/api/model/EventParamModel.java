/*
 * Holds the filters as text (two area levels, a date range and a category) plus a numeric event
 * id. eventId and areaIdByLevel2 have no setters, so they keep whatever they were filled with; the
 * other four can be replaced by callers.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * Event list filters carried by a deep link.
 */
public class EventParamModel implements Serializable {

    private int eventId;
    private String areaIdByLevel1;
    private String areaIdByLevel2;
    /**
     * Start and end dates are strings; this class does no parsing or ordering check between them.
     */
    private String startDate;
    private String endDate;
    private String categoryId;

    public int getEventId() {
        return eventId;
    }

    public String getAreaIdByLevel1() {
        return areaIdByLevel1;
    }

    public void setAreaIdByLevel1(String areaIdByLevel1) {
        this.areaIdByLevel1 = areaIdByLevel1;
    }

    public String getAreaIdByLevel2() {
        return areaIdByLevel2;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
