/*
 * Gathers event-search filters, paging and the current position into ten fields, which
 * GetParameters turns into snake_case keys in a single map the first time it is called.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.EventListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Event search; filters left null are not sent.
 */
public class EventListRequest implements HttpApiRequest<EventListResponse> {
	/**
	 * All filters are strings, so dates, flags, page numbers and coordinates must already be
	 * formatted as text by the caller.
	 */
	private String areaId;
	private String startTimeFrom;
	private String startTimeTo;
	private String category;
	private String recommendFlag;
	private String isListFlag;
	private String pageNo;
	private String pageLen;
	private String currentLat;
	private String currentLong;

	public Map<String, String> parameters;

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setStartTimeFrom(String startTimeFrom) {
		this.startTimeFrom = startTimeFrom;
	}

	public void setStartTimeTo(String startTimeTo) {
		this.startTimeTo = startTimeTo;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setRecommendFlag(String recommendFlag) {
		this.recommendFlag = recommendFlag;
	}

	public void setIsListFlag(String isListFlag) {
		this.isListFlag = isListFlag;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageLen(String pageLen) {
		this.pageLen = pageLen;
	}

	public void setCurrentLat(String currentLat) {
		this.currentLat = currentLat;
	}

	public void setCurrentLong(String currentLong) {
		this.currentLong = currentLong;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// All ten keys are put, even for fields never set, whose value is then null; the map
			// is cached, so setters called later have no effect on it.
			this.parameters = new HashMap<String, String>() {
				{
					put("area_id", areaId);
					put("start_time_from", startTimeFrom);
					put("start_time_to", startTimeTo);
					put("category", category);
					put("recommend_flag", recommendFlag);
					put("is_list_flag", isListFlag);
					put("page_no", pageNo);
					put("page_len", pageLen);
					put("current_lat", currentLat);
					put("current_long", currentLong);
				}
			};
		}
		return this.parameters;
	}

	/**
	 * Replacing the map bypasses all ten fields; passing null lets the next GetParameters rebuild
	 * from their current values.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<EventListResponse> getResponseClass() {
		return EventListResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/event/getEventList.do";
	}
}
