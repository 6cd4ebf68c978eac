package m.framework.utils;

/**
 * Stand-in for the MobSDK framework's Utils: the empty-string check.
 */
public class Utils {

    private Utils() {
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
