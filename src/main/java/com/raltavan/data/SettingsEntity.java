package com.raltavan.data;

/**
 * The stored app settings (a row of the SettingsEntity table): the API token and the partner site URL.
 */
public class SettingsEntity {
    private String token;
    private String mynaviUrl;

    public String getToken() {
        return token;
    }

    public String getMynaviUrl() {
        return mynaviUrl;
    }
}
