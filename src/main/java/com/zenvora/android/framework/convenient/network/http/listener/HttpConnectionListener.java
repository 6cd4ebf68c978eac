package com.zenvora.android.framework.convenient.network.http.listener;

/**
 * Receives the body of a successful request, or the HTTP status (-1 when no answer came), then end().
 */
public interface HttpConnectionListener {
    void success(String response);

    void error(int status);

    void end();
}
