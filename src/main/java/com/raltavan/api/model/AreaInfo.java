/*
 * A mutable picker row holding a display name, a country code, an area id, a level and a tick
 * state, each set through setters by the code that builds the list.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A row of the country/area picker.
 */
public class AreaInfo implements Serializable {

    private String countryOrAreaName;
    private int countryCode;
    private int areaId;
    private int level;
    /**
     * Tick state of this row in the picker; it starts false until setSelect is called.
     */
    private boolean select;

    public String getCountryOrAreaName() {
        return countryOrAreaName;
    }

    public void setCountryOrAreaName(String countryOrAreaName) {
        this.countryOrAreaName = countryOrAreaName;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
