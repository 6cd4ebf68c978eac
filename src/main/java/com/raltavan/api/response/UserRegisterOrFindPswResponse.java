package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

/**
 * On success resopnse (sic) holds the login reply as JSON text.
 */
public class UserRegisterOrFindPswResponse extends HttpApiPageReponse {

	private String resopnse;

	public String getResopnse() {
		return resopnse;
	}
}
