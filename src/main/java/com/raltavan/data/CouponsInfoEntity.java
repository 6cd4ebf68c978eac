/*
 * Serializable bean for a coupon record. It holds int ids, display strings and a long download
 * time, all behind getters and setters that make no checks.
 */
package com.raltavan.data;

import java.io.Serializable;

/**
 * A coupon the user downloaded, kept on the device for showing at the shop.
 */
public class CouponsInfoEntity implements Serializable {

	/**
	 * The int ids default to 0 when never set, so 0 cannot be told apart from an unset id.
	 */
	private int couponId;
	private int shopId;
	private String shopName;
	private String couponTitle;
	/**
	 * Start and end times are kept as text. Nothing here parses or compares them, so validity
	 * checks fall to the callers.
	 */
	private String startTime;
	private String endTime;
	private String useAttent;
	/**
	 * A long is wide enough for millisecond timestamps, but no unit is enforced here.
	 */
	private long downloadTime;

	public int getCouponId() {
		return couponId;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getCouponTitle() {
		return couponTitle;
	}

	public void setCouponTitle(String couponTitle) {
		this.couponTitle = couponTitle;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getUseAttent() {
		return useAttent;
	}

	public void setUseAttent(String useAttent) {
		this.useAttent = useAttent;
	}

	public long getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(long downloadTime) {
		this.downloadTime = downloadTime;
	}
}
