/*
 * Wraps one Trip object, read through getTrip.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;

import com.raltavan.api.model.Trip;

/**
 * A trip.
 */
public class GetTripPlanResponse extends HttpApiPageReponse {

	private Trip trip;

	public Trip getTrip() {
		return trip;
	}
}
