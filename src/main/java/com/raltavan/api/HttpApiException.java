package com.raltavan.api;

/**
 * An API call that got no usable answer: no connection, an HTTP error or unreadable JSON.
 */
public class HttpApiException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpApiException(String message) {
        super(message);
    }

    public HttpApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
