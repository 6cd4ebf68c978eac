/*
 * A selectable event area that can nest child areas of the same type, with a root flag, a root
 * name and a selected flag that callers change through setters.
 */
package com.raltavan.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * An event area; root entries stand for a whole region.
 */
public class EventPopularAreaModel implements Serializable {

    private int areaId;
    private String areaName;
    /**
     * Starts as an empty string rather than null, so it can be shown or joined without a null
     * check unless a caller sets null.
     */
    private String rootName = "";
    private boolean root;
    private boolean selected;
    /**
     * Child areas of the same type; there is no setter, so the list stays null unless it is filled
     * when the object is built from data.
     */
    private List<EventPopularAreaModel> popularAreas;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getRootName() {
        return rootName;
    }

    public void setRootName(String rootName) {
        this.rootName = rootName;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<EventPopularAreaModel> getPopularAreas() {
        return popularAreas;
    }
}
