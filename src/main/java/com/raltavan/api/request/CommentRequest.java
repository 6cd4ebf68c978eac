/*
 * Builds the add-comment call from six fields held by setters, which GetParameters copies into a
 * map under snake_case keys the first time it runs.
 */
package com.raltavan.api.request;

import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.CommentResponse;

import java.util.HashMap;
import java.util.Map;

public class CommentRequest implements HttpApiRequest<CommentResponse> {
	private String token;
	private String userId;
	private String comment;
	private String score;
	private String targetId;
	private String targetType;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setTargetType(String targetType) {
		this.targetType = targetType;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// The anonymous HashMap subclass reads the fields when it is built, so a setter called
			// after the first GetParameters no longer changes what is sent; an unset field goes in
			// as a null value.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("user_id", userId);
					put("comment", comment);
					put("score", score);
					put("target_id", targetId);
					put("target_type", targetType);
				}
			};
		}
		return this.parameters;
	}

	/**
	 * A non-null map given here replaces the built one and the fields are no longer read; null
	 * makes the next GetParameters rebuild from them.
	 */
	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<CommentResponse> getResponseClass() {
		return CommentResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/shop/addComment.do";
	}
}
