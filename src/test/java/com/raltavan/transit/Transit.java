package com.raltavan.transit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.TransitActivity;
import com.raltavan.api.model.Station;
import com.raltavan.test.Ui;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.GoogleMapUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** Drives the transit screen: typed suggestions, the preset picker, the popups, the phone's position. */
final class Transit {
    private Transit() {
    }

    /** The transit screen as the home shortcut starts it. */
    static TransitActivity fromShortcut() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransitActivity.class).putExtra("transitTypeKey", "1");
        return Robolectric.buildActivity(TransitActivity.class, intent).setup().get();
    }

    /** Types into the open overlay's field and waits out the screen's 500 ms pause for the suggestions. */
    static ListView type(Activity transit, int field, String text) {
        ((EditText) transit.findViewById(field)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Ui.waitFor(() -> popup() != null && popup().isShowing()));
        return popup().getContentView().findViewById(R.id.lv_station);
    }

    /** Opens the departure overlay, types and picks the suggestion named. */
    static void departure(Activity transit, String typed, String name) {
        transit.findViewById(R.id.btn_departure).performClick();
        pick(type(transit, R.id.txt_departure, typed), name);
    }

    /** Opens the arrival picker, waits for the preset lists and picks type, area (or null) and station. */
    static void arrivalPreset(Activity transit, String type, String area, String name) {
        transit.findViewById(R.id.btn_arrival).performClick();
        ListView level2 = transit.findViewById(R.id.lv_viewlist2);
        assertTrue(Ui.waitFor(() -> level2.getAdapter() != null));
        pick(transit.findViewById(R.id.lv_typelist), type);
        if (area != null) {
            pick(level2, area);
            pick(transit.findViewById(R.id.lv_viewlist3), name);
        } else {
            pick(level2, name);
        }
    }

    /** Taps the row whose item (a name or a station) reads text. */
    static void pick(ListView list, String text) {
        int row = row(list, text);
        assertTrue(text + " not in " + names(list), row >= 0);
        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
    }

    static int row(ListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (text.equals(name(adapter.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            sb.append(name(list.getAdapter().getItem(i))).append('|');
        }
        return sb.toString();
    }

    private static String name(Object item) {
        return item instanceof Station ? ((Station) item).getStationName() : String.valueOf(item);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Searches and returns the intent the screen starts, or null. */
    static Intent search(Activity transit) {
        ((Button) transit.findViewById(R.id.btn_search_route)).performClick();
        Ui.waitFor(() -> shadowOf(transit).peekNextStartedActivity() != null);
        return shadowOf(transit).getNextStartedActivity();
    }

    /** A phone in Japan with location allowed, GPS on and its last fix at the point. */
    static Location phoneAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        for (LocationManager lm : managers()) {
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
        GoogleMapUtil.setRaltaVanValues(app, "JP", "Tokyo", "Shinjuku", "", String.valueOf(lat), String.valueOf(lng), true);
        return fix;
    }

    /** Turns the location providers on or off. */
    static void providers(boolean on) {
        for (LocationManager lm : managers()) {
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        }
    }

    /** The application's location service and the one the process-wide GPSInfoProvider kept (from an earlier test's application). */
    private static LocationManager[] managers() {
        GPSInfoProvider.getInstance(RuntimeEnvironment.getApplication());
        return new LocationManager[] {
                (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE), GPSInfoProvider.manager};
    }

    /** Delivers the phone's fix to the screen's pending one-shot request. */
    static void deliver(Location fix) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the worker thread the departure overlay starts to fetch the position source. */
    static void awaitGps(TransitActivity transit) {
        assertTrue(Ui.waitFor(() -> {
            try {
                Field gps = TransitActivity.class.getDeclaredField("gps");
                gps.setAccessible(true);
                return gps.get(transit) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }));
    }
}
