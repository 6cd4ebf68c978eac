/*
 * A coupon with id, title, validity times and usage notes, all as read-only text. startTime and
 * endTime are strings, so any date comparison needs them parsed first.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class Coupon implements Serializable {

    private String couponId;
    private String startTime;
    private String endTime;
    private String useAttent;
    private String couponTitle;

    public String getCouponId() {
        return couponId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getUseAttent() {
        return useAttent;
    }

    public String getCouponTitle() {
        return couponTitle;
    }
}
