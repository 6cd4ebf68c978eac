/*
 * An event reduced to its numeric id and name, read-only.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class EventModel implements Serializable {

    private int eventId;
    private String eventName;

    public int getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }
}
