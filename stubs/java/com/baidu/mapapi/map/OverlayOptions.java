package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's OverlayOptions: the description of something to add to a map.
 */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
