/*
 * Response carrying a list of Trip entries, read only through getTrips.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Trip;

import java.util.List;

public class TopSuggestItineraryResponse extends HttpApiPageReponse {

	private List<Trip> trips;

	public List<Trip> getTrips() {
		return trips;
	}
}
