/*
 * Holds a single photo URL as a read-only value.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class CloakSpacesphotos implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
