package com.raltavan.api.model;

/**
 * A "nearby" distance entry of the map menu; gpsDistance is in metres.
 */
public class MapNearbyModel extends BaseMapAreaTypeModel<MapNearbyModel> {
}
