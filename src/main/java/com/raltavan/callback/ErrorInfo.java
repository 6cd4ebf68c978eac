/*
 * Mutable holder for a failure passed to IDataLaunch.launchDataError. It mirrors ResponseInfo's
 * commandType and data slots and adds a throwable and the server's error code and message. No
 * setter validates, so any field may be unset.
 */
package com.raltavan.callback;

/**
 * A failed result: the command, the cause and the server's error code and message.
 */
public class ErrorInfo {
    /**
     * Typed as Object, so a receiver must compare it with the same kind of value the sender
     * stored.
     */
    private Object commandType;
    private Throwable throwable;
    /**
     * A boxed Integer, so null can mean that no server code was given, distinct from a code of 0.
     */
    private Integer errorCode;
    private String errorMsg;
    private Object data;

    public Object getCommandType() {
        return commandType;
    }

    public void setCommandType(Object commandType) {
        this.commandType = commandType;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
