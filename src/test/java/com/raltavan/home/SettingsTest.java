/*
 * Checks that launching MainActivity fetches the app's settings and stores them where
 * SettingsLogic reads them, and that App falls back to stored values when its in-memory tokens are
 * set to empty. The second test saves a user through PropertyUtils, reads the user's token through
 * App, then clears it.
 */
package com.raltavan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raltavan.activity.MainActivity;
import com.raltavan.api.model.User;
import com.raltavan.app.App;
import com.raltavan.data.SettingsEntity;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.utils.PropertyUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start fetches the app's settings and stores them; App's tokens come from what is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    @Test
    public void theStartStoresTheSettingsAndAppReadsItsTokenFromThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsLogic logic = new SettingsLogic(activity);
        // The settings arrive after setup returns, so the test waits until SettingsLogic sees a
        // stored entry.
        assertTrue(Ui.waitFor(() -> logic.getSettings() != null));
        SettingsEntity stored = logic.getSettings();
        assertFalse(stored.getToken().isEmpty());
        assertEquals("http://127.0.0.1:18080/web/sns", stored.getMynaviUrl());
        // An empty in-memory token makes getToken return the stored settings' token.
        App.getInstance().setToken("");
        assertEquals(stored.getToken(), App.getInstance().getToken());
    }

    @Test
    public void theLoginTokenIsLoadedFromTheStoredUser() {
        User user = new User();
        user.setUserID("u1001");
        user.setUserToken("lt-u1001");
        PropertyUtils.saveUserInfo(App.getInstance(), user);
        assertEquals("lt-u1001", App.getInstance().getUserToken());
        PropertyUtils.clearUserInfo(App.getInstance());
        App.getInstance().setUserToken("");
        // With the stored user cleared as well, there is nothing to fall back on, and the getter
        // returns "".
        assertEquals("", App.getInstance().getUserToken());
    }
}
