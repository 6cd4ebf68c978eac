/*
 * Response carrying a list of Product entries, read only through getProducts, with no setter.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

import com.raltavan.api.model.Product;

import java.util.List;

/**
 * A list of products.
 */
public class SearchProductResponse extends HttpApiPageReponse {

	private List<Product> products;

	public List<Product> getProducts() {
		return products;
	}
}
