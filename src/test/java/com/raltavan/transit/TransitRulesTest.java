/*
 * Robolectric tests of the transit screen's rules, each building the screen through
 * Transit.fromShortcut or fromShop and checking refusals, the swap button, the preset pickers,
 * nearby stations from the phone's position, a shop as arrival and the no-route view. Location
 * tests call Transit.phoneAt before the screen is created and Transit.deliver afterwards to answer
 * its pending request. Search results are read from the route-list intent's serialized extras
 * through first and detail; fromShop is also used by TransitNetworkErrorTest.
 */
package com.raltavan.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.activity.CloakShopInfoActivity;
import com.raltavan.activity.RouteDetailActivity;
import com.raltavan.activity.RouteListActivity;
import com.raltavan.activity.TransitActivity;
import com.raltavan.api.model.Route;
import com.raltavan.api.model.TransitResult;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.views.EmptyMessageView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The rules of the transit search: refusals, swap, the pickers, the phone's position, a shop as arrival, no route. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TransitRulesTest {
    /**
     * Applied once around the whole class and shared by all its tests.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    @Test
    public void missingOrSameEndpointsAreRefused() {
        // On an empty screen the departure message comes first, so departure is checked before
        // arrival.
        TransitActivity transit = Transit.fromShortcut();
        refused(transit);
        assertEquals("Please choose a departure point.", ShadowToast.getTextOfLatestToast());
        Transit.departure(transit, "shinj", "Shinjuku");
        refused(transit);
        assertEquals("Please choose a destination.", ShadowToast.getTextOfLatestToast());
        transit.findViewById(R.id.btn_arrival).performClick();
        // Arrival is typed rather than picked from the presets so it can be the very same station
        // as the departure.
        Transit.pick(Transit.type(transit, R.id.txt_arrival, "Shinjuku"), "Shinjuku");
        refused(transit);
        assertEquals("Departure and destination are the same.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swapTurnsTheSearchAround() {
        TransitActivity transit = Transit.fromShortcut();
        Transit.departure(transit, "shinj", "Shinjuku");
        Transit.arrivalPreset(transit, "Area", "Ueno / Asakusa", "Asakusa");
        // Swap exchanges both the button texts and the stations the search uses, as the request's
        // departure name and the reversed route below show.
        transit.findViewById(R.id.btn_exchange).performClick();
        assertEquals("Asakusa", Transit.text(transit, R.id.btn_departure));
        assertEquals("Shinjuku", Transit.text(transit, R.id.btn_arrival));
        Intent routes = Transit.search(transit);
        assertEquals("Asakusa", ((TransitResult) routes.getSerializableExtra(RouteListActivity.PARAM_TRANSIT_RESULT)).getDepartureStationName());
        assertEquals("Asakusa → Tokyo Metro Ginza Line → Kanda → JR Chuo Line Rapid → Shinjuku", first(routes).getGeneral());
    }

    /** Landmarks list their stations under the landmark; airports list stations at once; a reopened picker keeps its lists. */
    @Test
    public void landmarkAndAirportPresetsAndAnHourLongRoute() {
        TransitActivity transit = Transit.fromShortcut();
        Transit.departure(transit, "shinj", "Shinjuku");
        // Landmark takes three levels: the type, the landmark, then one of its stations.
        Transit.arrivalPreset(transit, "Landmark", "Tokyo Tower", "Hamamatsucho");
        assertEquals("Hamamatsucho", Transit.text(transit, R.id.btn_arrival));
        // Airport passes null for the area: its stations fill the second list directly and the
        // third list is hidden.
        Transit.arrivalPreset(transit, "Airport", null, "Narita Airport");
        assertEquals(View.GONE, transit.findViewById(R.id.lv_viewlist3).getVisibility());
        // Switching the type list to Area and closing without a pick keeps the earlier arrival.
        Transit.pick(transit.findViewById(R.id.lv_typelist), "Area");
        transit.findViewById(R.id.btn_arrival_close).performClick();
        assertEquals("Narita Airport", Transit.text(transit, R.id.btn_arrival));
        transit.findViewById(R.id.btn_arrival).performClick();
        // Reopened, the picker still shows the Area list chosen before closing, in this order.
        assertEquals("Shinjuku / Shibuya|Tokyo / Ginza|Ueno / Asakusa|", Transit.names(transit.findViewById(R.id.lv_viewlist2)));
        transit.findViewById(R.id.btn_arrival_close).performClick();
        // The first route to Narita takes 68 minutes, shown as hours and minutes.
        Activity detail = detail(Transit.search(transit), 0);
        assertTrue(Ui.texts(detail.getWindow().getDecorView()).toString(),
                Ui.texts(detail.getWindow().getDecorView()).contains("(1 h 8 min)"));
    }

    @Test
    public void unknownNameGivesAPlaceholderThatCannotBePicked() {
        TransitActivity transit = Transit.fromShortcut();
        transit.findViewById(R.id.btn_departure).performClick();
        // An unknown name yields one placeholder row instead of an empty list.
        ListView list = Transit.type(transit, R.id.txt_departure, "Kyoto");
        assertEquals("No suggestions|", Transit.names(list));
        // performItemClick returns false when no item-click listener handled the tap, and the
        // departure text stays empty.
        assertFalse(list.performItemClick(list.getChildAt(0), 0, 0));
        assertEquals("", Transit.text(transit, R.id.btn_departure));
    }

    /** The nearby list starts with the phone's own place; picked, the route walks from there. */
    @Test
    public void currentPlaceFromTheNearbyList() {
        // The fix must be in place before the screen is created and before the overlay's worker
        // fetches the position source.
        Location fix = Transit.phoneAt(35.6938, 139.7034);
        TransitActivity transit = Transit.fromShortcut();
        transit.findViewById(R.id.btn_departure).performClick();
        // The nearby tap below needs the position source that the overlay's worker thread sets, so
        // it waits for that first.
        Transit.awaitGps(transit);
        transit.findViewById(R.id.btn_around_station).performClick();
        // The fix is delivered after the tap, answering the request the tap made.
        Transit.deliver(fix);
        assertTrue(Ui.waitFor(() -> Transit.popup() != null && Transit.popup().isShowing()));
        ListView list = Transit.popup().getContentView().findViewById(R.id.lv_station);
        assertEquals("Current location|Shinjuku|Yoyogi|", Transit.names(list));
        Transit.pick(list, "Current location");
        assertEquals("Current location", Transit.text(transit, R.id.btn_departure));
        Transit.arrivalPreset(transit, "Area", "Tokyo / Ginza", "Tokyo");
        Intent routes = Transit.search(transit);
        // The serialized route names the start VirtualNode1, joined to Shinjuku by a walk; the
        // route screen below shows "Current location" in its place.
        assertEquals("VirtualNode1 → Walk → Shinjuku → JR Chuo Line Rapid → Tokyo", first(routes).getGeneral());
        Activity routeScreen = Robolectric.buildActivity(RouteListActivity.class, routes).setup().get();
        assertTrue(Ui.texts(routeScreen.getWindow().getDecorView()).contains("Current location → Walk → Shinjuku → JR Chuo Line Rapid → Tokyo"));
        ((ListView) routeScreen.findViewById(R.id.lv_routelist)).getChildAt(0).performClick();
        Activity detail = Robolectric.buildActivity(RouteDetailActivity.class, shadowOf(routeScreen).getNextStartedActivity()).setup().get();
        // Awaited because the leg list fills after setup; the two legs are the walk and the train.
        assertTrue(Ui.waitFor(() -> ((ListView) detail.findViewById(R.id.lv_linelist)).getChildCount() == 2));
        List<String> texts = Ui.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Current location"));
        assertTrue(texts.toString(), texts.contains("Walk(560m)"));
    }

    @Test
    public void nearbyNeedsJapanAndALocationProvider() {
        // Built before phoneAt, so the app has no Japan location values yet and the nearby button
        // is disabled.
        TransitActivity abroad = Transit.fromShortcut();
        abroad.findViewById(R.id.btn_departure).performClick();
        assertFalse(abroad.findViewById(R.id.btn_around_station).isEnabled());
        Transit.phoneAt(35.6938, 139.7034);
        // With location allowed and in Japan but both providers off, the nearby tap shows the
        // toast asking to turn location on.
        Transit.providers(false);
        TransitActivity transit = Transit.fromShortcut();
        transit.findViewById(R.id.btn_departure).performClick();
        Transit.awaitGps(transit);
        transit.findViewById(R.id.btn_around_station).performClick();
        assertEquals("Location services are off. Please turn on GPS or network location.", ShadowToast.getTextOfLatestToast());
    }

    /** From a shop: departure is where the phone is, arrival the shop or a station around it; no shops around the end. */
    @Test
    public void fromAShopTheArrivalIsTheShopOrAStationAroundIt() {
        Location fix = Transit.phoneAt(35.6938, 139.7034);
        // The shop coordinates are passed as strings, the form fromShop puts in its extras.
        TransitActivity transit = fromShop("35.7112", "139.7963");
        Transit.deliver(fix);
        assertTrue(Ui.waitFor(() -> "Current location".equals(Transit.text(transit, R.id.btn_departure))));
        assertEquals("Shop location", Transit.text(transit, R.id.btn_arrival));
        Intent routes = Transit.search(transit);
        // Both ends are virtual nodes, each joined to the rail network by a walk.
        assertEquals("VirtualNode1 → Walk → Shinjuku → JR Chuo Line Rapid → Kanda → Tokyo Metro Ginza Line → Asakusa → Walk → VirtualNode2",
                first(routes).getGeneral());
        Activity detail = detail(routes, 0);
        List<String> texts = Ui.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Shop location"));
        // No shop list for the end point when the arrival is the shop itself.
        assertFalse(texts.toString(), texts.contains("Shops near the station"));

        transit.findViewById(R.id.btn_arrival).performClick();
        // The shop-around button lists the shop itself first, then stations near it.
        transit.findViewById(R.id.btn_shop_around_station).performClick();
        assertTrue(Ui.waitFor(() -> Transit.popup() != null && Transit.popup().isShowing()));
        ListView list = Transit.popup().getContentView().findViewById(R.id.lv_station);
        assertEquals("Shop location|Asakusa|Ueno|", Transit.names(list));
        Transit.pick(list, "Asakusa");
        assertEquals("Asakusa", Transit.text(transit, R.id.btn_arrival));
    }

    /** A luggage space in Osaka, far from the network, reached from its detail screen's transit button. */
    @Test
    public void noRouteShowsTheEmptyView() {
        Location fix = Transit.phoneAt(35.6938, 139.7034);
        // Luggage space S005 opens its own detail screen, whose route button starts the transit
        // screen with the space's coordinates.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CloakShopInfoActivity.class).putExtra("shop_id", "S005");
        CloakShopInfoActivity space = Robolectric.buildActivity(CloakShopInfoActivity.class, open).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(space.getWindow().getDecorView()).contains("Umeda Station Storage")));
        space.findViewById(R.id.ck_btn_route).performClick();
        Intent started = shadowOf(space).getNextStartedActivity();
        assertEquals("34.7025", started.getStringExtra("transShopLat"));
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class, started).setup().get();
        Transit.deliver(fix);
        assertTrue(Ui.waitFor(() -> "Current location".equals(Transit.text(transit, R.id.btn_departure))));
        transit.findViewById(R.id.btn_search_route).performClick();
        EmptyMessageView empty = transit.findViewById(R.id.emptyView);
        assertTrue(Ui.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(EmptyMessageView.Type.NoData, empty.getType());
        // Unlike the network-error case, the type is NoData and nothing is started.
        assertNull(shadowOf(transit).getNextStartedActivity());
    }

    /** The search is refused at once: a toast, no request and no screen started. */
    static void refused(TransitActivity transit) {
        // No wait between click and check, so this proves only that nothing was started during the
        // click itself.
        transit.findViewById(R.id.btn_search_route).performClick();
        assertNull(shadowOf(transit).getNextStartedActivity());
    }

    /** The transit screen as the shop screens start it (ShopInfoActivity, CloakShopInfoUI). */
    static TransitActivity fromShop(String lat, String lng) {
        // Type "2" with the shop's coordinates, where Transit.fromShortcut passes "1" and no
        // coordinates.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransitActivity.class)
                .putExtra("transitTypeKey", "2").putExtra("transShopLat", lat).putExtra("transShopLng", lng);
        return Robolectric.buildActivity(TransitActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Route first(Intent routes) {
        // Unchecked cast of the serialized list; get(0) throws when the search returned no routes.
        return ((List<Route>) routes.getSerializableExtra(RouteListActivity.PARAM_ROUTELIST)).get(0);
    }

    /**
     * Builds the route list from the search intent, taps the given laid-out row and builds the
     * detail from what that tap started; the row must be a laid-out child for getChildAt to reach
     * it.
     */
    static Activity detail(Intent routes, int row) {
        Activity list = Robolectric.buildActivity(RouteListActivity.class, routes).setup().get();
        ((ListView) list.findViewById(R.id.lv_routelist)).getChildAt(row).performClick();
        return Robolectric.buildActivity(RouteDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }
}
