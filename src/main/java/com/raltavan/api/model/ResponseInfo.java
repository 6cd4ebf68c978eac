package com.raltavan.api.model;

import java.io.Serializable;

/**
 * Result of a location update.
 */
public class ResponseInfo implements Serializable {

    private String result;
}
