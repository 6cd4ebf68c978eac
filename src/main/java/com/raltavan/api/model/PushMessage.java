/*
 * Carries one server push's fields through plain getters and setters. PushInfoModel.init copies
 * all six of them into a history entry, and PushInfoModel.toPushMessage rebuilds a PushMessage
 * from such an entry.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A server push: id is the shop or article it points to, type its kind ("6" an article).
 */
public class PushMessage implements Serializable {

    /**
     * PushInfoModel keeps a copy of this value, and both of its conversions return null instead of
     * an object when that copy is null.
     */
    private String pushId;
    private int id;
    private String type;
    private String title;
    private String content;
    private boolean needLogin;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }
}
