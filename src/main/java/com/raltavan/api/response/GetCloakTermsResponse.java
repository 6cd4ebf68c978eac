/*
 * Holds the terms content returned by the terms call as a single webView string, null until set,
 * with error translation forwarded to the parent.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

public class GetCloakTermsResponse extends HttpApiPageReponse {
	private String webView;

    public String getWebView() {
        return webView;
    }

    public void setWebView(String webView) {
        this.webView = webView;
    }

    @Override
	public String translateErrorToCn(String errorType) {
		return super.translateErrorToCn(errorType);
	}
}
