package com.raltavan.api.model;

import java.io.Serializable;

public class Settings implements Serializable {

    private String version;
}
