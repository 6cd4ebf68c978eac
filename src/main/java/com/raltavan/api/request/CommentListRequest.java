/*
 * Holds the parameters for fetching a page of comments; the class puts no keys itself, so the
 * caller fills the map that GetParameters returns.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.CommentListResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * A page of a target's comments: token, userId, targetId, targetType, pageNo, pageLen.
 */
public class CommentListRequest implements HttpApiRequest<CommentListResponse> {

	public Map<String, String> parameters;

	@Override
	public Map<String, String> GetParameters() {
		// Created once and then reused, so keys put on the returned map stay in the request.
		if (this.parameters == null) {
			this.parameters = new HashMap<String, String>();
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<CommentListResponse> getResponseClass() {
		return CommentListResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/comment/getCommentList.do";
	}
}
