/*
 * Holds one booking as a plain mutable record: each private field is read and written only through
 * its matching get/is and set pair, and no method computes, checks or links values. Fields that
 * are never set keep Java defaults, so strings and space read as null, counts and prices as 0, and
 * both flags as false.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the shape of the class;
 * adding, removing or retyping a field changes it, and forms serialized earlier no longer read
 * back.
 */
public class Booking implements Serializable {

    private String booking_id;
    private String status;
    /**
     * Serializing a Booking also writes this object, so SpaceItem must itself be Serializable at
     * runtime or writing throws NotSerializableException; a null space serializes without trouble.
     */
    private SpaceItem space;
    /**
     * booked_from and booked_to are independent longs; nothing here checks that from is not after
     * to, or ties either of them to booking_days_count.
     */
    private long booked_from;
    private long booked_to;
    private int booking_days_count;
    /**
     * regular_locker_num and small_locker_num sit alongside large_lockers_count and
     * small_lockers_count as four separate fields; setting one never updates another, so callers
     * must keep them consistent.
     */
    private int regular_locker_num;
    private int small_locker_num;
    private int large_lockers_count;
    private int small_lockers_count;
    private int regular_locker_price;
    private int small_locker_price;
    private int large_booking_price;
    /**
     * The price fields are plain ints with no rule between them; for example, booking_price 1000
     * and discount_price 200 do not make charged_price 800 unless a caller sets it to 800.
     */
    private int booking_price;
    private int discount_price;
    private int charged_price;
    private boolean can_cancel;
    private boolean can_edit;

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

    public SpaceItem getSpace() {
        return space;
    }

    public void setSpace(SpaceItem space) {
        this.space = space;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public void setBooking_id(String booking_id) {
        this.booking_id = booking_id;
    }

    public long getBooked_from() {
        return booked_from;
    }

    public void setBooked_from(long booked_from) {
        this.booked_from = booked_from;
    }

    public long getBooked_to() {
        return booked_to;
    }

    public void setBooked_to(long booked_to) {
        this.booked_to = booked_to;
    }

    public int getBooking_days_count() {
        return booking_days_count;
    }

    public void setBooking_days_count(int booking_days_count) {
        this.booking_days_count = booking_days_count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getSmall_locker_num() {
        return small_locker_num;
    }

    public void setSmall_locker_num(int small_locker_num) {
        this.small_locker_num = small_locker_num;
    }

    public int getRegular_locker_num() {
        return regular_locker_num;
    }

    public void setRegular_locker_num(int regular_locker_num) {
        this.regular_locker_num = regular_locker_num;
    }

    public int getSmall_locker_price() {
        return small_locker_price;
    }

    public void setSmall_locker_price(int small_locker_price) {
        this.small_locker_price = small_locker_price;
    }

    public int getRegular_locker_price() {
        return regular_locker_price;
    }

    public void setRegular_locker_price(int regular_locker_price) {
        this.regular_locker_price = regular_locker_price;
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

    public boolean isCan_cancel() {
        return can_cancel;
    }

    public void setCan_cancel(boolean can_cancel) {
        this.can_cancel = can_cancel;
    }

    public boolean isCan_edit() {
        return can_edit;
    }

    public void setCan_edit(boolean can_edit) {
        this.can_edit = can_edit;
    }
}
