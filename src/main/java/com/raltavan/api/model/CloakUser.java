/*
 * Holds a user id and an email, with no accessors.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class CloakUser implements Serializable {

    private String user_id;
    private String email;
}
