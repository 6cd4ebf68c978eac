package org.kymjs.aframe.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Stand-in for KJFrame's SystemTool: the network check and hiding the soft keyboard.
 */
public class SystemTool {

    private SystemTool() {
    }

    /** True when a network connection is up. */
    public static boolean isCheckNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Hides the soft keyboard from the screen's focused view. */
    public static void hideKeyBoard(Activity aty) {
        View focus = aty.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) aty.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
