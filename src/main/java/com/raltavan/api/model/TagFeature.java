package com.raltavan.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * A tag with its features, one row of the top screen.
 */
public class TagFeature implements Serializable {

    private String tagId;
    private String tagName;
    private List<Feature> features;

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public List<Feature> getFeatures() {
        return features;
    }
}
