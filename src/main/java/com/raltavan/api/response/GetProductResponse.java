/*
 * Wraps a single Product, read through getProductInfo.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Product;

public class GetProductResponse extends HttpApiPageReponse {

	private Product productInfo;

	public Product getProductInfo() {
		return productInfo;
	}
}
