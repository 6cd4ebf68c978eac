package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A living area of a country, from the property master.
 */
public class AddArea implements Serializable {

    private int areaId;
    private String areaName;
    private int countryId;

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getCountryId() {
        return countryId;
    }
}
