/*
 * Response carrying a list of Booking entries, read only through getBookings.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Booking;

import java.util.List;

public class GetCLoakAppointmentListResponse extends HttpApiPageReponse {

	private List<Booking> bookings;

	public List<Booking> getBookings() {
		return bookings;
	}
}
