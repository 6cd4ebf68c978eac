package com.raltavan.api.model;

import java.io.Serializable;

public class FeatureInfo implements Serializable {

    private String featureId;
    private String featureTitle;
    private String featureImage;
}
