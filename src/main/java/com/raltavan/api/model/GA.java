/*
 * Holds the screen name, article id and article name used as tracking labels, read-only once
 * filled.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * Tracking labels of a link inside an article.
 */
public class GA implements Serializable {

    private String screenName;
    private String articleId;
    private String articleName;

    public String getScreenName() {
        return screenName;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleName() {
        return articleName;
    }
}
