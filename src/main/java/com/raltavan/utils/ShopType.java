package com.raltavan.utils;

/**
 * Kind of shops the map shows: a category group, reservable shops, or the user's own selection.
 */
public enum ShopType {
	BUY, EAT, PLAY, RESERVATION, CUSTOM
}
