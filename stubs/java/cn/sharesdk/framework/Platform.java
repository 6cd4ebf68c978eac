package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform: one SNS by name, with its sign-in state and action listener.
 * No SNS service is reachable here, so authorize and showUser report an error to the listener, on a
 * background thread as the SDK does, and the sign-in never becomes valid.
 */
public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;
    private String token;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() {
        return token != null;
    }

    public void removeAccount(boolean removeCookie) {
        token = null;
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    private void fail(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Thread(() -> l.onError(this, action, new IllegalStateException(name + " is not reachable"))).start();
    }
}
