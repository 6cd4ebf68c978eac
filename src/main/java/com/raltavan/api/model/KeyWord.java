/*
 * A search keyword with a numeric id, display text and a text type, read-only once filled.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class KeyWord implements Serializable {

    private int keyWordId;
    private String keyWordDisp;
    private String keyWordType;

    public int getKeyWordId() {
        return keyWordId;
    }

    public String getKeyWordDisp() {
        return keyWordDisp;
    }

    public String getKeyWordType() {
        return keyWordType;
    }
}
