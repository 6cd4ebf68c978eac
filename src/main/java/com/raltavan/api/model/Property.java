/*
 * Holds the answers as text: a token, sex, age, country, area, an access date range, two access
 * areas and a media id. Most fields have setters, but area, accessArea1, accessArea2 and mediaId
 * do not, so they keep whatever they held when the object was filled.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * The traveller's profile answers sent by PropertyRegisterRequest.
 */
public class Property implements Serializable {

    /**
     * The token travels with the answers and can be replaced through setToken before sending.
     */
    private String token;
    private String sex;
    private String age;
    private String country;
    private String area;
    /**
     * The access dates are strings; nothing here checks that accessDateFrom comes before
     * accessDateTo.
     */
    private String accessDateFrom;
    private String accessDateTo;
    private String accessArea1;
    private String accessArea2;
    private String mediaId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getArea() {
        return area;
    }

    public String getAccessDateFrom() {
        return accessDateFrom;
    }

    public void setAccessDateFrom(String accessDateFrom) {
        this.accessDateFrom = accessDateFrom;
    }

    public String getAccessDateTo() {
        return accessDateTo;
    }

    public void setAccessDateTo(String accessDateTo) {
        this.accessDateTo = accessDateTo;
    }

    public String getAccessArea1() {
        return accessArea1;
    }

    public String getAccessArea2() {
        return accessArea2;
    }

    public String getMediaId() {
        return mediaId;
    }
}
