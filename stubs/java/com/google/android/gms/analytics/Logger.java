package com.google.android.gms.analytics;

import android.util.Log;

/**
 * Stand-in for Google Analytics v4's Logger: writes to android.util.Log at or above its level
 * (0 verbose, 1 info, 2 warning, 3 error).
 */
public class Logger {
    private static final String TAG = "GAv4";
    private int logLevel = 1;

    public void setLogLevel(int level) {
        logLevel = level;
    }

    void info(String message) {
        if (logLevel <= 1) {
            Log.i(TAG, message);
        }
    }

    void warn(String message) {
        if (logLevel <= 2) {
            Log.w(TAG, message);
        }
    }
}
