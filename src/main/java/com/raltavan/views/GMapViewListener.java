package com.raltavan.views;

/**
 * Told which shop's marker the map should highlight.
 */
public interface GMapViewListener {
    void selectMarkerIcon(String shopId);
}
