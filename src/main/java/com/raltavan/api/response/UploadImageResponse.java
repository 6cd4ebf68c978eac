/*
 * Reuses LoginResponse's nested userInfo type, so it carries the same profile fields as a login
 * reply.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

public class UploadImageResponse extends HttpApiPageReponse {

	private LoginResponse.userInfo userInfo;

	public LoginResponse.userInfo getUserInfo() {
		return userInfo;
	}
}
