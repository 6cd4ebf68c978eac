/*
 * A notice with id, title, content, time, image and a target link with its label, all read-only
 * text. dateTime has to be parsed into a long before it can be used as a time.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A notice; dateTime is epoch milliseconds as text.
 */
public class Notice implements Serializable {

    private String noticeId;
    private String title;
    private String content;
    private String dateTime;
    private String imageUrl;
    private String targetUrl;
    private String targetUrlName;

    public String getNoticeId() {
        return noticeId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTargetUrlName() {
        return targetUrlName;
    }
}
