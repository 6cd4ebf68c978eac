/*
 * Keeps one push-history entry and converts it to and from the two push kinds. init copies a
 * server PushMessage in and sets pushType to 0. toPushMessage and toLocalPush build new objects
 * from the stored fields, and both return null when pushId is null. init leaves the clicked,
 * deleteFlg, locationDelete and pushDateTimestamp fields alone; they change through their setters.
 */
package com.raltavan.api.model;

import java.io.Serializable;

/**
 * A received push as stored in the push history (pushType 0 server push, 1 local push).
 */
public class PushInfoModel implements Serializable {

    private int id;
    private String pushId;
    private int pushType;
    private String type;
    private String title;
    private String content;
    private String featureId;
    private String shopId;
    private boolean needLogin;
    private boolean clicked;
    private boolean deleteFlg;
    private boolean locationDelete;
    private long pushDateTimestamp;

    /**
     * Copies six fields and sets pushType to 0. shopId, featureId, the three flags and
     * pushDateTimestamp keep their current values, which are false, 0 or null on a new object, so
     * a timestamp must be set afterwards with setPushDateTimestamp.
     */
    public void init(PushMessage push) {
        this.id = push.getId();
        this.pushId = push.getPushId();
        this.pushType = 0;
        this.type = push.getType();
        this.title = push.getTitle();
        this.content = push.getContent();
        this.needLogin = push.isNeedLogin();
    }

    /**
     * Returns null without a pushId even if the other fields are set. Otherwise it builds a fresh
     * PushMessage, so init followed by toPushMessage gives back a copy with the same six values,
     * not the original object.
     */
    public PushMessage toPushMessage() {
        if (pushId == null) {
            return null;
        }
        PushMessage push = new PushMessage();
        push.setPushId(pushId);
        push.setId(id);
        push.setType(type);
        push.setTitle(title);
        push.setContent(content);
        push.setNeedLogin(needLogin);
        return push;
    }

    /**
     * Also returns null when pushId is null. Fields move under other names: pushId becomes the
     * local push id and type becomes the transition type. id and needLogin are not carried over.
     */
    public LocalPush toLocalPush() {
        if (pushId == null) {
            return null;
        }
        LocalPush push = new LocalPush();
        push.setLocalPushId(pushId);
        push.setShopId(shopId);
        push.setTitle(title);
        push.setContent(content);
        push.setTransitionType(type);
        return push;
    }

    public int getId() {
        return id;
    }

    public int getPushType() {
        return pushType;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getFeatureId() {
        return featureId;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isDeleteFlg() {
        return deleteFlg;
    }

    public void setDeleteFlg(boolean deleteFlg) {
        this.deleteFlg = deleteFlg;
    }

    public boolean isLocationDelete() {
        return locationDelete;
    }

    public void setLocationDelete(boolean locationDelete) {
        this.locationDelete = locationDelete;
    }

    public long getPushDateTimestamp() {
        return pushDateTimestamp;
    }

    public void setPushDateTimestamp(long pushDateTimestamp) {
        this.pushDateTimestamp = pushDateTimestamp;
    }
}
