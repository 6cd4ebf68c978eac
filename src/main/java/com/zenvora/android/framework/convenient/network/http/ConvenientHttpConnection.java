/*
 * Sends one form-encoded POST with HttpURLConnection and passes the outcome to an
 * HttpConnectionListener, all on the calling thread. sendHttpPost builds the URL from urlParams
 * and writes params as the UTF-8 body. It then calls success with the 2xx body or error with the
 * status, and calls end from the finally block. encode builds both the query string and the body,
 * and read drains the response into a string.
 */
package com.zenvora.android.framework.convenient.network.http;

import com.zenvora.android.framework.convenient.network.http.listener.HttpConnectionListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a form POST on the calling thread and reports the answer to a listener.
 */
public class ConvenientHttpConnection {
    private static final int TIMEOUT = 15000;

    /**
     * urlParams go into the query string, params into the form-encoded body; null maps are skipped.
     */
    public void sendHttpPost(String url, Map<String, String> headers, Map<String, String> urlParams,
                             Map<String, String> params, HttpConnectionListener listener) {
        HttpURLConnection conn = null;
        try {
            String query = encode(urlParams);
            // The query is joined with & when the URL already has a ?, and with ? otherwise; url
            // a/b?x=1 with urlParams {y=2} becomes a/b?x=1&y=2, while an empty encoding leaves url
            // unchanged.
            conn = (HttpURLConnection) new URL(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(encode(params).getBytes("UTF-8"));
            out.close();
            int status = conn.getResponseCode();
            // Integer division keeps the 200-299 range: 204 / 100 is 2, while 301 / 100 is 3 and
            // goes to error.
            if (status / 100 == 2) {
                listener.success(read(conn.getInputStream()));
            } else {
                listener.error(status);
            }
        } catch (IOException e) {
            // Any I/O failure, including a timeout or a refused connection, reaches the listener
            // as status -1.
            listener.error(-1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // end runs after success or error, and also when one of them throws.
            listener.end();
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // An entry with a null value is dropped entirely, so it adds neither its key nor a
                // separator.
                if (param.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
