package com.raltavan.data;

import com.raltavan.api.model.EventParamModel;

import java.io.Serializable;

/**
 * What a deep link points at: its type (RaltavanDeepLinkUtils.TYPE_*), up to two target ids and
 * the event filter of an event-list link.
 */
public class RaltavanDeepLinkData implements Serializable {

	private int linkType;
	private String linkTargetID;
	private String linkTargetID2;
	private EventParamModel eventParamModel;

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public String getLinkTargetID() {
		return linkTargetID;
	}

	public void setLinkTargetID(String linkTargetID) {
		this.linkTargetID = linkTargetID;
	}

	public String getLinkTargetID2() {
		return linkTargetID2;
	}

	public void setLinkTargetID2(String linkTargetID2) {
		this.linkTargetID2 = linkTargetID2;
	}

	public EventParamModel getEventParamModel() {
		return eventParamModel;
	}

	public void setEventParamModel(EventParamModel eventParamModel) {
		this.eventParamModel = eventParamModel;
	}
}
