package com.raltavan.api.model;

import java.io.Serializable;

/**
 * The system settings of GetSettingsResponse: the API token issued to the app and the SNS page's URL.
 */
public class Settings implements Serializable {

    private String token;
    private String snsUrl;

    public String getToken() {
        return token;
    }

    public String getSnsUrl() {
        return snsUrl;
    }
}
