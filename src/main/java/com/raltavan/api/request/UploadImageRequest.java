/*
 * Request for "/api/user/uploadIcon.do" that carries a token, a user id and a FileItem. The reply
 * is typed UploadImageResponse.
 */
package com.raltavan.api.request;

import com.raltavan.api.FileItem;
import com.raltavan.api.HttpApiRequest;
import com.raltavan.api.response.UploadImageResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads a new avatar; the client sends the FileItem field as the multipart part "file".
 */
public class UploadImageRequest implements HttpApiRequest<UploadImageResponse> {
	private String token;
	private String userId;
	/**
	 * Set through setFile but not put in the parameter map, which holds only token and user_id.
	 */
	private FileItem file;

	public Map<String, String> parameters;

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setFile(FileItem file) {
		this.file = file;
	}

	@Override
	public Map<String, String> GetParameters() {
		if (this.parameters == null) {
			// Built once from token and userId; later setToken or setUserId calls do not reach
			// this cached map.
			this.parameters = new HashMap<String, String>() {
				{
					put("token", token);
					put("user_id", userId);
				}
			};
		}
		return this.parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	@Override
	public Class<UploadImageResponse> getResponseClass() {
		return UploadImageResponse.class;
	}

	@Override
	public String GetApiPath() {
		return "/api/user/uploadIcon.do";
	}
}
