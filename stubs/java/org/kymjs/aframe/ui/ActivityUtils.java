package org.kymjs.aframe.ui;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for KJFrame's ActivityUtils: starts another screen; the callers finish their own.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    public static void skipActivity(Activity aty, Intent it) {
        aty.startActivity(it);
    }

    public static void skipActivityForResult(Activity aty, Class<?> cls, int requestCode) {
        aty.startActivityForResult(new Intent(aty, cls), requestCode);
    }
}
