package com.raltavan.data;

/**
 * The stored app settings (a row of the SettingsEntity table): the API token and the partner site URL.
 * The fixed id keeps it one row, replaced on each save.
 */
public class SettingsEntity {
    private int id = 1;
    private String token;
    private String mynaviUrl;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMynaviUrl() {
        return mynaviUrl;
    }

    public void setMynaviUrl(String mynaviUrl) {
        this.mynaviUrl = mynaviUrl;
    }
}
