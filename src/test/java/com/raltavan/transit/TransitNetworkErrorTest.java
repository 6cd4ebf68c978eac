/*
 * Checks that a route search with no server running shows the network-error view, and that a tap
 * on it after a server starts repeats the search and opens the route list. The class has no server
 * rule, so requests fail until the test starts its own StubServer on the server.port system
 * property, 18080 by default, and stops it in finally.
 */
package com.raltavan.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.raltavan.R;
import com.raltavan.activity.RouteListActivity;
import com.raltavan.activity.TransitActivity;
import com.raltavan.server.StubServer;
import com.raltavan.test.Ui;
import com.raltavan.views.EmptyMessageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A route search with the backend unreachable shows the network error; a tap on it searches again. */
@RunWith(RobolectricTestRunner.class)
public class TransitNetworkErrorTest {
    @Test
    public void searchFailsThenATapRetries() throws Exception {
        // The phone is placed before the screen is built, so the screen's location request can be
        // answered by deliver.
        Location fix = Transit.phoneAt(35.6938, 139.7034);
        TransitActivity transit = TransitRulesTest.fromShop("35.7112", "139.7963");
        Transit.deliver(fix);
        assertTrue(Ui.waitFor(() -> "Current location".equals(Transit.text(transit, R.id.btn_departure))));
        transit.findViewById(R.id.btn_search_route).performClick();
        EmptyMessageView empty = transit.findViewById(R.id.emptyView);
        assertTrue(Ui.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(EmptyMessageView.Type.NetworkError, empty.getType());

        // Started only after the failure has been seen, so the retry is the first request that can
        // reach a server.
        StubServer server = new StubServer();
        server.start(Integer.getInteger("server.port", 18080));
        try {
            // The error view's first child takes the retry tap.
            empty.getChildAt(0).performClick();
            assertTrue(Ui.waitFor(() -> shadowOf(transit).peekNextStartedActivity() != null));
            Intent routes = shadowOf(transit).getNextStartedActivity();
            assertEquals(RouteListActivity.class.getName(), routes.getComponent().getClassName());
            assertEquals(View.GONE, empty.getVisibility());
        } finally {
            server.stop();
        }
    }
}
