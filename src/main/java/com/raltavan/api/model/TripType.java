/*
 * Pairs a private int id and a name, with no accessors.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class TripType implements Serializable {

    private int id;
    private String name;
}
