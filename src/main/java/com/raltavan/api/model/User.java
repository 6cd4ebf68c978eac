/*
 * Holds the signed-in user's account and profile data in one shared object. getInstance creates
 * that object on its first call and returns the same one afterwards, so a setter called anywhere
 * changes what every other getInstance caller sees. Every instance field except mediaId has a
 * getter and setter pair; mediaId can only be set.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * The signed-in user; getInstance holds the current one.
 */
public class User implements Serializable {

    private String userID;
    private String userPSW;
    private String pin;
    private String openId;
    private String userType;
    private String nickname;
    private String gender;
    /**
     * An int, so an unset age reads as 0 rather than null.
     */
    private int age;
    private String country;
    private String area;
    private String iconUrl;
    private String iconUrlSmall;
    private String mail;
    private String mediaId;
    private String userToken;
    private String mailMagazineAllow;

    /**
     * Static, so Java serialization does not write it out. A User read back from a stream is a
     * separate object and does not become the shared one. Nothing in this class resets instance to
     * null.
     */
    private static User instance;

    /**
     * Because the method is synchronized, concurrent first calls create at most one User, and
     * later calls skip the null branch. A User built directly with new is a separate object, not
     * the shared one.
     */
    public static synchronized User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserPSW() {
        return userPSW;
    }

    public void setUserPSW(String userPSW) {
        this.userPSW = userPSW;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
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

    public void setArea(String area) {
        this.area = area;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrlSmall() {
        return iconUrlSmall;
    }

    public void setIconUrlSmall(String iconUrlSmall) {
        this.iconUrlSmall = iconUrlSmall;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    /**
     * Only a setter exists; the value is kept, but no method here returns it.
     */
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getMailMagazineAllow() {
        return mailMagazineAllow;
    }

    public void setMailMagazineAllow(String mailMagazineAllow) {
        this.mailMagazineAllow = mailMagazineAllow;
    }
}
