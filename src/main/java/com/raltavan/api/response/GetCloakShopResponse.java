/*
 * Wraps one CloakShop under the field space, with error translation left to the parent.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.CloakShop;

public class GetCloakShopResponse extends HttpApiPageReponse {
	private static final long serialVersionUID = 1L;
	private CloakShop space;

	public CloakShop getSpace() {
		return space;
	}

	/**
	 * Despite its name, setShop writes the same space field that getSpace reads.
	 */
	public void setShop(CloakShop space) {
		this.space = space;
	}

	@Override
	public String translateErrorToCn(String errorType) {
		return super.translateErrorToCn(errorType);
	}
}
