/*
 * A feature summary with id, title and image; unlike Feature, the id here is a String.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class FeatureInfo implements Serializable {

    private String featureId;
    private String featureTitle;
    private String featureImage;

    public String getFeatureId() {
        return featureId;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public String getFeatureImage() {
        return featureImage;
    }
}
