package cn.sharesdk.framework;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.mob.MobSDK;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform: one SNS by name, with its sign-in state and action listener.
 * The SNS account is the one the phone is signed in with (AccountManager, the platform's account
 * type): authorize and showUser report it to the listener on a background thread as the SDK does
 * (user data "id", "name", "gender", "picture"); with no such account they report an error.
 */
public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final String accountType;
    private PlatformActionListener listener;
    private String token;

    protected Platform(String name) {
        this(name, null);
    }

    protected Platform(String name, String accountType) {
        this.name = name;
        this.accountType = accountType;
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
        signIn(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        signIn(ACTION_USER_INFOR);
    }

    private void signIn(final int action) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Thread(() -> {
            Context context = MobSDK.getContext();
            Account[] accounts = context == null || accountType == null ? new Account[0]
                    : AccountManager.get(context).getAccountsByType(accountType);
            if (accounts.length == 0) {
                l.onError(this, action, new IllegalStateException("no " + name + " account on this phone"));
                return;
            }
            AccountManager manager = AccountManager.get(context);
            Account account = accounts[0];
            token = name + ":" + account.name;
            HashMap<String, Object> res = new HashMap<>();
            res.put("id", account.name);
            String shown = manager.getUserData(account, "name");
            res.put("name", shown != null ? shown : account.name.replaceAll("@.*", ""));
            res.put("gender", manager.getUserData(account, "gender"));
            res.put("picture", manager.getUserData(account, "picture"));
            l.onComplete(this, action, res);
        }).start();
    }
}
