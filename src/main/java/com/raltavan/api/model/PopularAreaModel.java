package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A popular travel area offered for trips.
 */
public class PopularAreaModel implements Serializable {

    private String areaId;
    private String areaName;
}
