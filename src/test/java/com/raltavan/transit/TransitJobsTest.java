/*
 * Robolectric journeys through transit search: the home bus shortcut starts the transit screen,
 * the Transit helpers fill in a departure from typed suggestions and an arrival from the preset
 * pickers, and the search's intent carries the serialized routes and search result to the route
 * list. The route list and route detail screens are then built from the intents each one starts,
 * and a detail leg opens the shops around its station. routeList chains these steps for the two
 * tests that begin at the route list.
 */
package com.raltavan.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.activity.AroundShopsActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.RouteDetailActivity;
import com.raltavan.activity.RouteListActivity;
import com.raltavan.activity.TransitActivity;
import com.raltavan.api.model.Route;
import com.raltavan.api.model.Shop;
import com.raltavan.api.model.TransitResult;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Transit search, from the home shortcut through the route screens, against the stand-in's rail network. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TransitJobsTest {
    /**
     * Applied once around the whole class and shared by all three tests.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    /** Typed departure, arrival from the preset areas, search opens the routes. */
    @Test
    public void searchFromTheHomeShortcut() {
        // Built without an intent; the bus shortcut is tapped once setup has returned.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bus_layout).performClick();
        // Read at once without waiting, so the shortcut must start the transit screen
        // synchronously on the click.
        Intent started = shadowOf(main).getNextStartedActivity();
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class, started).setup().get();
        // Typing "shin" brings up suggestions; Shinjuku is picked from them and becomes the
        // departure button's text.
        Transit.departure(transit, "shin", "Shinjuku");
        assertEquals("Shinjuku", Transit.text(transit, R.id.btn_departure));
        // Type Area, then the area "Ueno / Asakusa", then the station Asakusa from the third list.
        Transit.arrivalPreset(transit, "Area", "Ueno / Asakusa", "Asakusa");
        assertEquals("Asakusa", Transit.text(transit, R.id.btn_arrival));
        Intent routes = Transit.search(transit);
        assertEquals(RouteListActivity.class.getName(), routes.getComponent().getClassName());
        // The route list extra is a serialized List<Route>; the cast cannot be checked at runtime.
        @SuppressWarnings("unchecked")
        List<Route> list = (List<Route>) routes.getSerializableExtra(RouteListActivity.PARAM_ROUTELIST);
        // The first route's general text joins stations and lines with arrows, here with a
        // transfer at Kanda.
        assertEquals("Shinjuku → JR Chuo Line Rapid → Kanda → Tokyo Metro Ginza Line → Asakusa", list.get(0).getGeneral());
        TransitResult result = (TransitResult) routes.getSerializableExtra(RouteListActivity.PARAM_TRANSIT_RESULT);
        // Type "1" is the same transitTypeKey value that Transit.fromShortcut sets for the
        // shortcut path.
        assertEquals("1", result.getTransitType());
    }

    /** The routes found, "from→to" and their count; a tap opens the route. */
    @Test
    public void routesFoundAndOneOpened() {
        Activity list = routeList("Shibuya", "Tokyo / Ginza", "Tokyo");
        List<String> texts = Ui.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Shibuya→Tokyo"));
        assertTrue(texts.toString(), texts.contains("2 routes found"));
        assertTrue(texts.toString(), texts.contains("Shibuya → JR Yamanote Line → Tokyo"));
        ListView rows = list.findViewById(R.id.lv_routelist);
        // Clicks the second laid-out row directly, and the intent it starts is read without
        // waiting.
        rows.getChildAt(1).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
        Route route = (Route) detail.getSerializableExtra(RouteDetailActivity.PARAM_ROUTE);
        assertEquals(1, route.getRouteNo());
        assertEquals("24", route.getTime());
    }

    /** One route's times, transfers, distance, fare and legs; the shops around the destination. */
    @Test
    public void oneRouteWithTheShopsAroundItsEnd() {
        // The detail screen is built from the intent that the first row's tap started.
        Activity list = routeList("Shinjuku", "Ueno / Asakusa", "Asakusa");
        ((ListView) list.findViewById(R.id.lv_routelist)).getChildAt(0).performClick();
        Activity detail = Robolectric.buildActivity(RouteDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View decor = detail.getWindow().getDecorView();
        // Waits for the shop section heading, which shows once the detail screen's shop lookup
        // returns; the other texts are read only after that.
        assertTrue(Ui.waitFor(() -> Ui.texts(decor).contains("Shops near the station")));
        List<String> texts = Ui.texts(decor);
        assertTrue(texts.toString(), texts.contains("Route 1"));
        assertTrue(texts.toString(), texts.contains("(26 min)"));
        // Transfers, distance and fare share one text, checked as a whole.
        assertTrue(texts.toString(), texts.contains("1 transfers 10.7Km 450 yen"));
        assertTrue(texts.toString(), texts.contains("JR Chuo Line Rapid"));
        assertTrue(texts.toString(), texts.contains("Tokyo Metro Ginza Line"));
        assertTrue(texts.toString(), texts.contains("Kanda"));
        assertTrue(texts.toString(), texts.contains("11 min"));
        ListView legs = detail.findViewById(R.id.lv_linelist);
        // The second leg's arrival-station area opens the shops around that station, Asakusa on
        // this route.
        legs.getChildAt(1).findViewById(R.id.to_station_layout).performClick();
        Intent around = shadowOf(detail).getNextStartedActivity();
        assertEquals(AroundShopsActivity.class.getName(), around.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<Shop> shops = (List<Shop>) around.getSerializableExtra("shoplist");
        assertEquals("Kaminarimon Senbei", shops.get(0).getShopName());
        Activity aroundShops = Robolectric.buildActivity(AroundShopsActivity.class, around).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(aroundShops.getWindow().getDecorView()).contains("Kaminarimon Senbei")));
    }

    /** The route list a search from the home shortcut opens. */
    static Activity routeList(String departure, String area, String arrival) {
        // The typed text equals the station name picked, so the departure must appear among its
        // own suggestions.
        TransitActivity transit = Transit.fromShortcut();
        Transit.departure(transit, departure, departure);
        Transit.arrivalPreset(transit, "Area", area, arrival);
        return Robolectric.buildActivity(RouteListActivity.class, Transit.search(transit)).setup().get();
    }
}
