/*
 * Sends each API request as an HTTP POST and turns the JSON answer into the request's response
 * class. execute merges the request's parameters with the client's appId, token and loginToken,
 * and collects the request's FileItem fields by reflection. It then sends a URL-encoded form, or a
 * multipart body when there are files. A non-200 status, an I/O or parse error, or an empty answer
 * each end in HttpApiException. The singleton's credentials are plain fields set by the setters
 * and read on each call.
 */
package com.raltavan.api;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.raltavan.R;
import com.raltavan.app.App;
import com.raltavan.utils.Logger;
import com.zenvora.android.framework.convenient.json.JSONInject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The shared API client: posts a request's parameters with the app id, token and login token to
 * the base URL (string api_base_url) plus the request's path, and maps the JSON answer onto the
 * request's response class. JSON keys are field names, or the names given by @JSONInject.
 */
public class DefaultHttpApiClient {
    private static final String TAG = DefaultHttpApiClient.class.getSimpleName();
    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 15000;
    private static final DefaultHttpApiClient defaultClient = new DefaultHttpApiClient();

    private String appId;
    private String token;
    private String loginToken;

    public static DefaultHttpApiClient getDefaulRestApiClient() {
        return defaultClient;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public <T extends HttpApiResponse> T execute(HttpApiRequest<T> request) throws HttpApiException {
        // Insertion order is kept, so the request's parameters are written first and the client's
        // values after them.
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (request.GetParameters() != null) {
            params.putAll(request.GetParameters());
        }
        // The client's values fill in only what the request leaves unset.
        putIfUnset(params, "appId", appId);
        // Example: if the request sets token to "abc", that value stays. If the request leaves
        // appId unset or null, the client's appId is used, unless it is null too.
        putIfUnset(params, "token", token);
        putIfUnset(params, "loginToken", loginToken);
        Map<String, FileItem> files = fileItems(request);
        // The path is appended as is, so any slash between the base URL and the path must come
        // from one of them.
        String url = App.getInstance().getString(R.string.api_base_url) + request.GetApiPath();
        // Only the parameter names are logged, not their values.
        Logger.d(TAG, "POST " + url + " " + params.keySet());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Without files the body is a URL-encoded UTF-8 form. With any file it is a multipart
            // body whose parts are separated by a random UUID boundary.
            if (files.isEmpty()) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                out.write(formEncode(params).getBytes("UTF-8"));
                out.close();
            } else {
                String boundary = UUID.randomUUID().toString();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                writeMultipart(new DataOutputStream(conn.getOutputStream()), boundary, params, files);
            }
            int status = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, is treated as a failure.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new HttpApiException("HTTP " + status + " from " + request.GetApiPath());
            }
            String body = read(conn.getInputStream());
            T response = gson(request.getResponseClass()).fromJson(body, request.getResponseClass());
            // Gson returns null for an empty body; that case is raised as an error here instead of
            // being returned.
            if (response == null) {
                throw new HttpApiException("Empty answer from " + request.GetApiPath());
            }
            return response;
        } catch (IOException | JsonParseException e) {
            // I/O and JSON errors are wrapped with the API path so the failing call is named.
            throw new HttpApiException(request.GetApiPath() + ": " + e.getMessage(), e);
        } finally {
            if (conn != null) {
                // disconnect runs on success and on failure alike.
                conn.disconnect();
            }
        }
    }

    private static void putIfUnset(Map<String, String> params, String key, String value) {
        // A missing key and a key mapped to null both count as unset. A null client value is never
        // added.
        if (params.get(key) == null && value != null) {
            params.put(key, value);
        }
    }

    /**
     * The request's non-null FileItem fields by field name.
     */
    private static Map<String, FileItem> fileItems(Object request) {
        Map<String, FileItem> files = new LinkedHashMap<String, FileItem>();
        // Walks from the request's class up to, but not including, Object, and reads private
        // fields too via setAccessible. Subclass fields come first. A superclass field with the
        // same name replaces the value but keeps its earlier place in the map.
        for (Class<?> c = request.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == FileItem.class) {
                    field.setAccessible(true);
                    try {
                        Object value = field.get(request);
                        if (value != null) {
                            files.put(field.getName(), (FileItem) value);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return files;
    }

    /**
     * A Gson for one response class. JSONInject names the keys. A field that a subclass of the
     * response class declares again (same name) is left to the subclass.
     */
    private static Gson gson(final Class<?> responseClass) {
        return new GsonBuilder()
                .excludeFieldsWithModifiers(java.lang.reflect.Modifier.STATIC)
                .setFieldNamingStrategy(new FieldNamingStrategy() {
                    @Override
                    public String translateName(Field f) {
                        JSONInject inject = f.getAnnotation(JSONInject.class);
                        return inject != null ? inject.value() : f.getName();
                    }
                })
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        Class<?> declaring = f.getDeclaringClass();
                        // Fields of the response class itself are always kept, and so are fields
                        // of classes outside its superclass chain, such as nested types.
                        if (declaring == responseClass || !declaring.isAssignableFrom(responseClass)) {
                            return false;
                        }
                        // Example: Base declares status, and Resp extends Base and declares status
                        // again. When reading Resp, Base.status is skipped because Resp declares
                        // that name, so JSON status fills Resp.status. Without this, Gson rejects
                        // a class with two fields of one name.
                        for (Class<?> c = responseClass; c != declaring; c = c.getSuperclass()) {
                            try {
                                c.getDeclaredField(f.getName());
                                return true;
                            } catch (NoSuchFieldException e) {
                                // not hidden by this class
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
    }

    private static String formEncode(Map<String, String> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are left out. Example: {a=1, b=null, c=x y} encodes to a=1&c=x+y.
            if (param.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static void writeMultipart(DataOutputStream out, String boundary, Map<String, String> params,
                                       Map<String, FileItem> files) throws IOException {
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() == null) {
                continue;
            }
            // Parameter values are written raw in UTF-8, without URL encoding.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                    + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
        }
        for (Map.Entry<String, FileItem> file : files.entrySet()) {
            // Each file part is named after its field, carries the file's own name as filename,
            // and is sent as application/octet-stream.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getValue().getFile().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            InputStream in = new FileInputStream(file.getValue().getFile());
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // The CRLF closes the file part before the next boundary.
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing boundary ends with two dashes. Closing the stream completes the request
        // body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        // Reads to the end of the stream, then decodes the whole body as UTF-8.
        in.close();
        return bytes.toString("UTF-8");
    }
}
