package com.raltavan.data;

/**
 * A shop's detail as the screens show it.
 */
public interface IShopInfo {

	String getShopId();

	String getShopName();
}
