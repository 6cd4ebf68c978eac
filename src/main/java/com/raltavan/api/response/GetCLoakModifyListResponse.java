/*
 * Holds the parsed reply shared by the appointment save, update, cancel, info and price requests:
 * the booking itself plus day and locker counts and several price amounts. All numbers are plain
 * int fields, so a value that is never set reads as 0, and each getter returns exactly what was
 * set with no derivation between them. Paging and error data come from HttpApiPageReponse, and
 * translateErrorToCn only forwards to it.
 */
package com.raltavan.api.response;

import com.raltavan.api.HttpApiPageReponse;
import com.raltavan.api.model.Booking;

public class GetCLoakModifyListResponse extends HttpApiPageReponse {

	/**
	 * Stays null until set, so callers reading the booking's own fields need to check it first.
	 */
	private Booking booking;
	private int booking_days_count;
	private int large_lockers_count;
	private int small_lockers_count;
	private int large_booking_price;
	private int small_booking_price;
	/**
	 * No code here relates booking_price, discount_price and charged_price; each is only stored
	 * and returned as set.
	 */
	private int booking_price;
	private int discount_price;
	private int charged_price;

	public Booking getBooking() {
		return booking;
	}

	public void setBooking(Booking booking) {
		this.booking = booking;
	}

	public int getBooking_days_count() {
		return booking_days_count;
	}

	public void setBooking_days_count(int booking_days_count) {
		this.booking_days_count = booking_days_count;
	}

	public int getLarge_lockers_count() {
		return large_lockers_count;
	}

	public void setLarge_lockers_count(int large_lockers_count) {
		this.large_lockers_count = large_lockers_count;
	}

	public int getSmall_lockers_count() {
		return small_lockers_count;
	}

	public void setSmall_lockers_count(int small_lockers_count) {
		this.small_lockers_count = small_lockers_count;
	}

	public int getLarge_booking_price() {
		return large_booking_price;
	}

	public void setLarge_booking_price(int large_booking_price) {
		this.large_booking_price = large_booking_price;
	}

	public int getSmall_booking_price() {
		return small_booking_price;
	}

	public void setSmall_booking_price(int small_booking_price) {
		this.small_booking_price = small_booking_price;
	}

	public int getBooking_price() {
		return booking_price;
	}

	public void setBooking_price(int booking_price) {
		this.booking_price = booking_price;
	}

	public int getDiscount_price() {
		return discount_price;
	}

	public void setDiscount_price(int discount_price) {
		this.discount_price = discount_price;
	}

	public int getCharged_price() {
		return charged_price;
	}

	public void setCharged_price(int charged_price) {
		this.charged_price = charged_price;
	}

	@Override
	public String translateErrorToCn(String errorType) {
		return super.translateErrorToCn(errorType);
	}
}
