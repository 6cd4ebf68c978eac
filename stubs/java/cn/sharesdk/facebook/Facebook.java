package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's Facebook platform.
 */
public class Facebook extends Platform {
    public static final String NAME = "Facebook";

    public Facebook() {
        // Sign-in reads the phone's Facebook account, unlike ShareSDK, which runs Facebook's own
        // login.
        super(NAME, "com.facebook.auth.login");
    }
}
