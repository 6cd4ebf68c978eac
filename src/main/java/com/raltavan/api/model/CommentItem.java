/*
 * A comment as listed: author login and icon, a numeric score, text, date, like count and the
 * viewer's like flag. Only countLike and likeFlg have setters, so a like action can update those
 * two in place while the rest stays as received.
 */
package com.raltavan.api.model;

import java.io.Serializable;

public class CommentItem implements Serializable {

    private String commentId;
    private String loginId;
    private String iconUrl;
    private float score;
    private String comment;
    private String commentDate;
    /**
     * The like count is text, so changing it by one means parsing it and formatting it back.
     */
    private String countLike;
    private String likeFlg;

    public String getCommentId() {
        return commentId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public float getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getCountLike() {
        return countLike;
    }

    public void setCountLike(String countLike) {
        this.countLike = countLike;
    }

    public String getLikeFlg() {
        return likeFlg;
    }

    public void setLikeFlg(String likeFlg) {
        this.likeFlg = likeFlg;
    }
}
