/*
 * A null map and a map without entries both count as empty.
 */
package com.zenvora.android.framework.convenient.util;

import java.util.Map;

public class SetUtil {
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
