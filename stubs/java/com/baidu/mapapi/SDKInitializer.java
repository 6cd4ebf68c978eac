package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer: records that the application initialised the
 * SDK; a MapView refuses to start before that.
 */
public class SDKInitializer {
    private static Context context;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** True once initialize has been called. */
    public static synchronized boolean isInitialized() {
        return context != null;
    }
}
