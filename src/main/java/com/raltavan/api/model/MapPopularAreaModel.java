package com.raltavan.api.model;

/**
 * A popular area of the map menu.
 */
public class MapPopularAreaModel extends BaseMapAreaTypeModel<MapPopularAreaModel> {
}
