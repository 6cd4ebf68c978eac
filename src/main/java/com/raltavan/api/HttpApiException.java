package com.raltavan.api;

import java.net.SocketException;

/**
 * An API call that got no usable answer: no connection, an HTTP error or unreadable JSON. The screens
 * tell the user of it as a network error (they check for a SocketException).
 */
public class HttpApiException extends SocketException {
    private static final long serialVersionUID = 1L;

    public HttpApiException(String message) {
        super(message);
    }

    public HttpApiException(String message, Throwable cause) {
        super(message);
        initCause(cause);
    }
}
