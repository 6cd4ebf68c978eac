/*
 * Bundles a marker's latitude, longitude and color type as public strings, set by the constructor
 * and stored without parsing or checks.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * 用于存储，设置Marker时候经纬度数据的模型
 */
public class LatLngModel implements Serializable {
    public String latitude;//地图数据latitude(纬度)
    public String longitude;//地图数据longitude(经度)
    public String colorType;//颜色类型

    public LatLngModel(String latitude, String longitude, String colorType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.colorType = colorType;
    }

}
