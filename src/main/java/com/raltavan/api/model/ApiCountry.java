/*
 * A country entry with a numeric id and display name, read-only once filled.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class ApiCountry implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
