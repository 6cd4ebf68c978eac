/*
 * A coded entry with a numeric code and its display name, read-only.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class Country implements Serializable {

    private int code;
    private String codeName;

    public int getCode() {
        return code;
    }

    public String getCodeName() {
        return codeName;
    }
}
