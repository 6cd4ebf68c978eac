/*
 * A user's comment built for sending: user id, text, score and the target it refers to by id and
 * type. Every field is filled through setters before the object is used.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class Comment implements Serializable {

    private String userId;
    private String comment;
    /**
     * The score is kept as text here, unlike CommentItem, whose score is a float.
     */
    private String score;
    private String targetId;
    private String targetType;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }
}
