package com.raltavan.api;

import java.io.Serializable;

/**
 * Base of every API answer: code 0 means success, msg carries the result or error text.
 */
public class HttpApiResponse implements Serializable {
    private static final long serialVersionUID = 1L;
    /** Transient so that a plain Gson (the logics log answers with one) meets no clash with a subclass's own code/msg. */
    private transient Integer code;
    private transient String msg;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The text to show for an error type; responses override it for their own types.
     */
    public String translateErrorToCn(String errorType) {
        return errorType;
    }
}
