/*
 * Static helpers that read a view's position on the screen and the default display of an
 * activity's window manager.
 */
package com.zenvora.android.framework.convenient.screen;

import android.app.Activity;
import android.view.Display;
import android.view.View;

public class ScreenUtils {
    /**
     * The view's top-left corner in screen coordinates, as {x, y}.
     */
    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static Display getScreenDisplay(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay();
    }
}
