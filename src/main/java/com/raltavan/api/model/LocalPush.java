/*
 * Holds a shop's location push together with its send record: ids, title, content, a transition
 * type, the time it was last sent and the coordinates where that happened. Every field has a
 * setter, so a caller can fill the push and then update the send record after each send.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A location-triggered push for a shop, with when and where it was last sent.
 */
public class LocalPush implements Serializable {

    private String localPushId;
    private String shopId;
    private String title;
    private String content;
    private String transitionType;
    /**
     * A long that stays 0 until set, so a push that was never sent reads as time 0.
     */
    private long sentLocalPushTime;
    /**
     * The last coordinates are text and stay null until set; a distance check needs them parsed
     * into numbers first.
     */
    private String theLastOneLatitude;
    private String theLastOneLongitude;

    public String getLocalPushId() {
        return localPushId;
    }

    public void setLocalPushId(String localPushId) {
        this.localPushId = localPushId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTransitionType() {
        return transitionType;
    }

    public void setTransitionType(String transitionType) {
        this.transitionType = transitionType;
    }

    public long getSentLocalPushTime() {
        return sentLocalPushTime;
    }

    public void setSentLocalPushTime(long sentLocalPushTime) {
        this.sentLocalPushTime = sentLocalPushTime;
    }

    public String getTheLastOneLatitude() {
        return theLastOneLatitude;
    }

    public void setTheLastOneLatitude(String theLastOneLatitude) {
        this.theLastOneLatitude = theLastOneLatitude;
    }

    public String getTheLastOneLongitude() {
        return theLastOneLongitude;
    }

    public void setTheLastOneLongitude(String theLastOneLongitude) {
        this.theLastOneLongitude = theLastOneLongitude;
    }
}
