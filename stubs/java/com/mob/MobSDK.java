package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK: keeps the application context it was initialised with.
 */
public class MobSDK {
    private static Context context;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
