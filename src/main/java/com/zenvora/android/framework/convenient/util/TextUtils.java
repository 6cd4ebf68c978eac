/*
 * Treats the literal text "null" as empty, alongside null and zero-length text.
 */
package com.zenvora.android.framework.convenient.util;

import android.support.annotation.Nullable;

public class TextUtils {
    public static boolean isEmpty(@Nullable CharSequence str){
        return android.text.TextUtils.isEmpty(str) || "null".contentEquals(str);
    }
}
