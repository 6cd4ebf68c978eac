/*
 * Starts the home screen with no server running so the feed load fails, then starts StubServer and
 * taps the error view to check that the retry loads the feed. The server is stopped in finally, so
 * its port is freed whether or not the assertions pass.
 */
package com.raltavan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.server.StubServer;
import com.raltavan.test.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home feed without a reachable backend shows the error view; a tap on it retries.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedErrorTest {

    @Test
    public void anErrorShowsTheEmptyViewAndATapRetries() throws Exception {
        // No server is listening yet, so the load fails and the empty view replaces the scroll
        // view.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View empty = activity.findViewById(R.id.emptyView);
        assertTrue(Ui.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.topScrollView).getVisibility());

        StubServer server = new StubServer();
        // The port comes from the server.port system property, or 18080 if it is unset.
        server.start(Integer.getInteger("server.port", 18080));
        try {
            ((ViewGroup) empty).getChildAt(0).performClick();
            assertTrue(Ui.waitFor(() -> Ui.texts(activity.getWindow().getDecorView()).contains("Late-night ramen in Shinjuku")));
            assertEquals(View.GONE, empty.getVisibility());
        } finally {
            server.stop();
        }
    }
}
