/*
 * Response carrying a single token string.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

public class PropertyRegisterResponse extends HttpApiPageReponse {

	private String token;

	public String getToken() {
		return token;
	}
}
