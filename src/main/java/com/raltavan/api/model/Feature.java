/*
 * A feature entry with id, title, image and the template and premium flags. The id and title can
 * be changed after filling; the image and both flags cannot.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A feature article entry; templateFlg picks the screen that shows it.
 */
public class Feature implements Serializable {

    private int featureId;
    private String featureTitle;
    private String featureImage;
    /**
     * The template flag is text, so callers compare it as a string.
     */
    private String templateFlg;
    private String premiumFlg;

    public int getFeatureId() {
        return featureId;
    }

    public void setFeatureId(int featureId) {
        this.featureId = featureId;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public void setFeatureTitle(String featureTitle) {
        this.featureTitle = featureTitle;
    }

    public String getFeatureImage() {
        return featureImage;
    }

    public String getTemplateFlg() {
        return templateFlg;
    }

    public String getPremiumFlg() {
        return premiumFlg;
    }
}
