/*
 * Response carrying a list of EventModel entries, read only through getEvents.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.EventModel;

import java.util.List;

public class RecommendEventListResponse extends HttpApiPageReponse {

	private List<EventModel> events;

	public List<EventModel> getEvents() {
		return events;
	}
}
