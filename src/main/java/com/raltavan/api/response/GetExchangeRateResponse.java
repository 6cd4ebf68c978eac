package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

import java.util.Map;

/**
 * Yen exchange rates by currency code.
 */
public class GetExchangeRateResponse extends HttpApiPageReponse {

	private Map<String, Double> rates;

	public Map<String, Double> getRates() {
		return rates;
	}
}
