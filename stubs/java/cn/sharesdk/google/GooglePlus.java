package cn.sharesdk.google;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's GooglePlus platform.
 */
public class GooglePlus extends Platform {
    public static final String NAME = "GooglePlus";

    public GooglePlus() {
        super(NAME, "com.google");
    }
}
