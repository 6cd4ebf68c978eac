/*
 * Pages through recommended events at "/api/event/getRecommendEvents.do" by event id, page number
 * and page length; unlike most requests here, it sends no token. GetParameters maps the three
 * fields once and reuses the map, and the reply is typed RecommendEventListResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.RecommendEventListResponse;

import java.util.HashMap;
import java.util.Map;

public class RecommendEventListRequest implements HttpApiRequest<RecommendEventListResponse> {
	private String eventId;
	/**
	 * Page number and length are strings sent as given; this class applies no default or bounds.
	 */
	private String pageNo;
	private String pageLen;

	public Map<String, String> parameters;

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageLen(String pageLen) {
		this.pageLen = pageLen;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>() {
				{
					put("event_id", eventId);
					put("page_no", pageNo);
					put("page_len", pageLen);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<RecommendEventListResponse> getResponseClass() {
		return RecommendEventListResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/event/getRecommendEvents.do";
	}
}
