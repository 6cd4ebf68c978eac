package com.raltavan.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.raltavan.R;
import com.raltavan.activity.LoginActivity;
import com.raltavan.api.model.User;
import com.raltavan.test.Ui;
import com.raltavan.utils.PropertyUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Steps the account tests share: signing in through the login screen, following started screens.
 */
public final class Accounts {
    private Accounts() {
    }

    /** Signs in on LoginActivity (no from_page) with the stand-in's mail user; returns the saved user. */
    public static User signIn(String mail, String password) {
        return PropertyUtils.getUserInfo(signIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), mail, password));
    }

    /** Signs in on the LoginActivity that the intent starts; returns the finished login screen. */
    public static Activity signIn(Intent intent, String mail, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mail)).setText(mail);
        ((EditText) login.findViewById(R.id.et_login_psw)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue("signed in as " + mail, Ui.waitFor(login::isFinishing));
        return login;
    }

    /** Waits for the next screen the activity starts and returns its intent. */
    static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        Ui.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Builds and shows the screen the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("view shown: " + activity.getResources().getResourceEntryName(id), view.isShown());
        view.performClick();
    }
}
