package org.kymjs.aframe.utils;

/**
 * Stand-in for KJFrame's StringUtils: the number check the callers use on ids.
 */
public class StringUtils {

    private StringUtils() {
    }

    /** True for a non-empty string of decimal digits. */
    public static boolean isNumber(String str) {
        return str != null && str.matches("[0-9]+");
    }
}
