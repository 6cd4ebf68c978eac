/*
 * An article of a feature with a text id, title and image, read-only once filled.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class FeatureArticle implements Serializable {

    private String articleId;
    private String articleTitle;
    private String articleImage;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleImage() {
        return articleImage;
    }
}
