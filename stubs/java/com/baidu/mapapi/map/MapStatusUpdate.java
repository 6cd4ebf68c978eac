package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/**
 * Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre, zoom, or both to fit an
 * area into a given pixel size.
 */
public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width;
    private final int height;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    /** The centre and zoom after this update, from the current ones. */
    MapStatus apply(MapStatus current) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null) {
            double north = BaiduMap.mercator(bounds.northeast.latitude);
            double south = BaiduMap.mercator(bounds.southwest.latitude);
            newTarget = new LatLng(BaiduMap.inverseMercator((north + south) / 2),
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            double latSpan = north - south;
            if (width > 0 && height > 0 && (lngSpan > 0 || latSpan > 0)) {
                double fitWidth = lngSpan > 0 ? BaiduMap.zoomFor(width, lngSpan) : Double.MAX_VALUE;
                double fitHeight = latSpan > 0 ? BaiduMap.zoomFor(height, latSpan) : Double.MAX_VALUE;
                newZoom = (float) Math.min(fitWidth, fitHeight);
            }
        }
        return new MapStatus(newTarget, newZoom, null);
    }
}
