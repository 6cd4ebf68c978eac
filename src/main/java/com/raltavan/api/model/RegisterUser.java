/*
 * Holds a user's names, email, phone number, country and card status as a plain bean. Every field
 * except has_credit_card has both a getter and a setter.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * The storage-service user profile.
 */
public class RegisterUser implements Serializable {

    private String first_name;
    private String last_name;
    private String email;
    private String phone_number;
    /**
     * An ApiCountry object rather than text; getCountry returns the stored reference, not a copy.
     */
    private ApiCountry country;
    /**
     * There is no setter, so the value is false on an object built with new and otherwise keeps
     * whatever deserialization gave it.
     */
    private boolean has_credit_card;

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public ApiCountry getCountry() {
        return country;
    }

    public void setCountry(ApiCountry country) {
        this.country = country;
    }

    public boolean isHas_credit_card() {
        return has_credit_card;
    }
}
