package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay: something shown on a map, made from its options.
 */
public class Overlay {
    final OverlayOptions options;

    Overlay(OverlayOptions options) {
        this.options = options;
    }
}
