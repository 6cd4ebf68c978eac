/*
 * Holds one off date as a boxed Long, null when absent.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class OffDate implements Serializable {

    private Long off_date;

    public Long getOff_date() {
        return off_date;
    }
}
