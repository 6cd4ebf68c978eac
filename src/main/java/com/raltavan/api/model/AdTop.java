/*
 * Holds one top banner ad as read-only fields: an id, an image, a feature title, the
 * adType/targetId/templateFlg trio that decides where a tap leads, and a premium flag. With no
 * setters, the values only arrive by reflection-based filling such as JSON mapping or
 * deserialization.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A top banner ad: the image and where a tap leads (adType, targetId, templateFlg).
 */
public class AdTop implements Serializable {

    private int adId;
    private String image;
    private String featureTitle;
    private String adType;
    private String targetId;
    private String templateFlg;
    private String premiumFlg;

    public int getAdId() {
        return adId;
    }

    public String getImage() {
        return image;
    }

    public String getFeatureTitle() {
        return featureTitle;
    }

    public String getAdType() {
        return adType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTemplateFlg() {
        return templateFlg;
    }

    public String getPremiumFlg() {
        return premiumFlg;
    }
}
