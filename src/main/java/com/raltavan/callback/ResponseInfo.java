package com.raltavan.callback;

/**
 * A successful result: the command it answers, its data and any data the caller attached.
 */
public class ResponseInfo {
    private Object commandType;
    private Object data;
    private Object userData;

    public Object getCommandType() {
        return commandType;
    }

    public void setCommandType(Object commandType) {
        this.commandType = commandType;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}
