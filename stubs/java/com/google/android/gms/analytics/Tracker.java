package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v4's Tracker: adds the tracking id and screen name to each hit,
 * logs it and keeps the last one sent.
 */
public class Tracker {
    private final String trackingId;
    private final Logger logger;
    private String screenName;
    private Map<String, String> lastHit;

    Tracker(String trackingId, Logger logger) {
        this.trackingId = trackingId;
        this.logger = logger;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        lastHit = hit;
        logger.info("hit " + hit);
    }

    /** The last hit sent, or null. */
    public synchronized Map<String, String> getLastHit() {
        return lastHit;
    }
}
