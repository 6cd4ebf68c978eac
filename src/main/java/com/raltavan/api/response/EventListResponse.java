/*
 * Response of an event listing. It holds two EventModel lists, the popular-area and category menu
 * lists, and one selected entry of each menu type. All six fields are read only through their
 * getters.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.EventCategoryModel;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.EventPopularAreaModel;

import java.util.List;

/**
 * Events and recommended events, the area and category menus, and the entries currently chosen in them.
 */
public class EventListResponse extends HttpApiPageReponse {

	private List<EventModel> events;
	private List<EventModel> eventRecommends;
	private List<EventPopularAreaModel> popularAreas;
	private List<EventCategoryModel> eventCategorys;
	/**
	 * This is a single entry kept apart from the popularAreas list. Nothing here ties it to a
	 * member of that list, and the same holds for eventCategory.
	 */
	private EventPopularAreaModel popularArea;
	private EventCategoryModel eventCategory;

	public List<EventModel> getEvents() {
		return events;
	}

	public List<EventModel> getEventRecommends() {
		return eventRecommends;
	}

	public List<EventPopularAreaModel> getPopularAreas() {
		return popularAreas;
	}

	public List<EventCategoryModel> getEventCategorys() {
		return eventCategorys;
	}

	public EventPopularAreaModel getPopularArea() {
		return popularArea;
	}

	public EventCategoryModel getEventCategory() {
		return eventCategory;
	}
}
