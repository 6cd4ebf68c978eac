/*
 * Opens MainActivity's map tab under Robolectric and follows the map child as it talks to its web
 * page. The child loads "javascript:" URLs into the GMapView, and the tests call back through the
 * page's "raltavan" interface. awaitScript steps the main looper one task at a time and records
 * each new loaded URL, so a test can wait for a setShopsMarkers or setCenter call and check its
 * JSON. page and field reach the bridge and private popups by reflection. The tests cover marker
 * cards, the sort, area, rank and filter menus, typed place search, the product list and a
 * simulated location fix.
 */
package com.raltavan.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.raltavan.R;
import com.raltavan.activity.CloakShopInfoActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.api.model.Product;
import com.raltavan.app.MapDataApplication;
import com.raltavan.fragment.MapSwitchFragment;
import com.raltavan.location.util.RaltaVanLocationUtil;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.fragment.BDMapCouponsFragment;
import com.raltavan.fragment.GoogleCouponsFragment;
import com.raltavan.fragment.MapFragment;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.ui.PopupWindowShop;
import com.raltavan.views.GMapView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The map child the program picks here (the Google page, as the stand-in answers the map service check): the
 * JavaScript it sends to map.html, and the page's calls back through the "raltavan" bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    /**
     * As a ClassRule, one server answers every test of the class.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    /** Runs the main looper task by task, keeping each "javascript:" call the map view loads, until one matches. */
    static String awaitScript(android.app.Activity activity, List<String> sent, Predicate<String> wanted) {
        // Stepping one task at a time lets each URL be seen before a later load replaces the
        // shadow's last loaded URL.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The budget is 15 seconds of wall-clock time; null is returned when no wanted URL arrives
        // in it.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            // When the looper is idle it sleeps 20 ms, so work on other threads such as network
            // answers can post tasks.
            if (looper.isIdle()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                continue;
            }
            looper.runOneTask();
            View map = activity.findViewById(R.id.webContent);
            String url = map == null ? null : shadowOf((GMapView) map).getLastLoadedUrl();
            // Only a change from the last recorded URL counts, so a URL that stays loaded across
            // many tasks is recorded once. The list comes from the caller, so a later wait resumes
            // after what earlier waits recorded.
            if (url != null && (sent.isEmpty() || !url.equals(sent.get(sent.size() - 1)))) {
                // URLs that do not match are still recorded, so later waits compare against them.
                sent.add(url);
                if (wanted.test(url)) return url;
            }
        }
        return null;
    }

    /** Calls the bridge as map.html does: raltavan.NAME(args). */
    static void page(GMapView map, String name, String... args) throws Exception {
        // Every argument is a String, so the method is looked up by name with as many String
        // parameters as there are args.
        Object bridge = shadowOf(map).getJavascriptInterface("raltavan");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = bridge.getClass().getMethod(name, types);
        // setAccessible lets the call go through even when the bridge object's class is not
        // public.
        method.setAccessible(true);
        method.invoke(bridge, (Object[]) args);
    }

    static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField looks only at the given type, so the caller names the class that
        // declares the field, such as MapFragment for either map child.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void aMarkerTapShowsTheShopCardWhichOpensTheShop() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String markers = openMapTab(activity, new ArrayList<>());
        // Shop 5101 must be among the first markers, with categoryStep1 "1".
        assertTrue(markers, markers != null && markers.contains("\"shopId\":\"5101\"") && markers.contains("\"categoryStep1\":\"1\""));

        // This does what the page does on a marker tap: showPop with the shop id makes the map
        // fragment show its shop card.
        page((GMapView) activity.findViewById(R.id.webContent), "showPop", "5101");
        PopupWindowShop card = (PopupWindowShop) field(mapChild(activity), MapFragment.class, "shopPopupWindow");
        assertTrue(Ui.waitFor(card::isShowing));
        View detail = (View) field(card, PopupWindowShop.class, "shopDetailLayout");
        assertTrue(Ui.texts(detail).toString(), Ui.texts(detail).contains("Omoide Yokocho Yakitori"));
        // Tapping the card's detail area starts ShopInfoActivity with the id under the extra
        // "shopId".
        detail.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5101", next.getStringExtra("shopId"));
    }

    /** Opens the map tab and returns the first shop markers the map child sends to the page. */
    static String openMapTab(FragmentActivity activity, List<String> sent) {
        // Setting both statics to -1 clears any position left by an earlier test before the tab
        // opens.
        MapDataApplication.MY_LOCATION_LAT = MapDataApplication.MY_LOCATION_LNG = -1;
        activity.findViewById(R.id.tab_map).performClick();
        return awaitScript(activity, sent, s -> s.startsWith("javascript:setShopsMarkers("));
    }

    @Test
    public void aStorageShopsCardOpensItsScreenAndItsReservationAsksForALogin() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String markers = openMapTab(activity, new ArrayList<>());
        // Shop 5001 has categoryStep1 "10000". Its card opens CloakShopInfoActivity, with the id
        // under "shop_id" rather than "shopId".
        assertTrue(markers, markers.contains("\"shopId\":\"5001\"") && markers.contains("\"categoryStep1\":\"10000\""));
        page((GMapView) activity.findViewById(R.id.webContent), "showPop", "5001");
        PopupWindowShop card = (PopupWindowShop) field(mapChild(activity), MapFragment.class, "shopPopupWindow");
        assertTrue(Ui.waitFor(card::isShowing));
        ((View) field(card, PopupWindowShop.class, "shopDetailLayout")).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloakShopInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5001", next.getStringExtra("shop_id"));

        ((View) field(card, PopupWindowShop.class, "toReservationTextView")).performClick();
        // peekNextStartedActivity only looks, so the intent is still there for
        // getNextStartedActivity below.
        assertTrue(Ui.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The reservation link leads to LoginActivity, marked as coming from "cloak_page".
        assertEquals("cloak_page", next.getStringExtra("from_page"));
    }

    /** Clicks the row of the popup's level-1 sort list that bears the name. */
    static void pickSort(MapSwitchFragment tab, String name, int level) throws Exception {
        // The popup is read from MapSwitchFragment's private field, and the level chooses the list
        // within it.
        pick((PopupWindow) field(tab, MapSwitchFragment.class, "sortMenuPopupWindow"), name, level);
    }

    /** Clicks the row bearing the name in level 1 or 2 of a sort or area menu. */
    static void pick(PopupWindow menu, String name, int level) {
        // Level 1 selects SortLeve1View; any other value selects SortLeve2View.
        ListView list = (ListView) menu.getContentView().findViewById(level == 1 ? R.id.SortLeve1View : R.id.SortLeve2View);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter and clicked directly, so the tap reaches a
            // click listener set on the row view itself.
            View row = list.getAdapter().getView(i, null, list);
            if (Ui.texts(row).contains(name)) {
                row.performClick();
                return;
            }
        }
        // Fails the test when no row on that level bears the name.
        throw new AssertionError(name + " not in the sort menu");
    }

    @Test
    public void storageSortShowsOnlyStorageShopsAndDisablesTheOtherMenusUntilACategoryIsPicked() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> sent = new ArrayList<>();
        openMapTab(activity, sent);
        MapSwitchFragment tab = tab(activity);
        // menuItemView2 opens the sort popup.
        tab.getView().findViewById(R.id.menuItemView2).performClick();
        assertTrue(((PopupWindow) field(tab, MapSwitchFragment.class, "sortMenuPopupWindow")).isShowing());
        // After Luggage storage, the markers hold storage shops 5001 and 5002 but not 5101. The
        // map switch button turns disabled and the rank menu will not open.
        pickSort(tab, "Luggage storage", 1);
        String markers = awaitScript(activity, sent, s -> s.startsWith("javascript:setShopsMarkers("));
        assertTrue(markers, markers.contains("\"shopId\":\"5001\"") && markers.contains("\"shopId\":\"5002\"")
                && !markers.contains("\"shopId\":\"5101\""));
        assertFalse(tab.getView().findViewById(R.id.mapSwitchButton).isEnabled());
        tab.getView().findViewById(R.id.rankMenuView).performClick();
        assertFalse(((PopupWindow) field(tab, MapSwitchFragment.class, "rankMenuPopupWindow")).isShowing());

        tab.getView().findViewById(R.id.menuItemView2).performClick();
        // Eat on level 1 followed by All on level 2 brings back 5101, leaves out 5103 and storage
        // shop 5002, and enables the switch again.
        pickSort(tab, "Eat", 1);
        pickSort(tab, "All", 2);
        markers = awaitScript(activity, sent, s -> s.startsWith("javascript:setShopsMarkers("));
        assertTrue(markers, markers.contains("\"shopId\":\"5101\"") && !markers.contains("\"shopId\":\"5103\"")
                && !markers.contains("\"shopId\":\"5002\""));
        assertTrue(tab.getView().findViewById(R.id.mapSwitchButton).isEnabled());
    }

    @Test
    public void areaRankAndFilterMenusSetTheirRecordsAndReloadTheMap() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> sent = new ArrayList<>();
        assertTrue(openMapTab(activity, sent).contains("Shibuya Drug Mart"));
        MapSwitchFragment tab = tab(activity);
        // menuItemView1 opens the area popup.
        tab.getView().findViewById(R.id.menuItemView1).performClick();
        PopupWindow area = (PopupWindow) field(tab, MapSwitchFragment.class, "areaMenuPopupWindow");
        assertTrue(area.isShowing());
        // Tokyo and then Shinjuku store area record 1301 and close the popup. The reload gives
        // 5115 and drops Shibuya Drug Mart.
        pick(area, "Tokyo", 1);
        pick(area, "Shinjuku", 2);
        assertEquals("1301", MapDataApplication.getAREA_RECORD_MODEL().getId());
        assertFalse(area.isShowing());
        String markers = awaitScript(activity, sent, s -> s.startsWith("javascript:setShopsMarkers("));
        assertTrue(markers, markers.contains("\"shopId\":\"5115\"") && !markers.contains("Shibuya Drug Mart"));

        tab.getView().findViewById(R.id.rankMenuView).performClick();
        ListView ranks = (ListView) ((PopupWindow) field(tab, MapSwitchFragment.class, "rankMenuPopupWindow"))
                .getContentView().findViewById(R.id.rankListView);
        // Item position 2 with id 2 stores sort flag "3", and the reload must put 5115 first.
        ranks.performItemClick(null, 2, 2); // Highest rated
        assertEquals("3", MapDataApplication.getSortFlag());
        markers = awaitScript(activity, sent, s -> s.startsWith("javascript:setShopsMarkers("));
        assertTrue(markers, firstShop(markers).equals("5115")); // 4.8, the best of Shinjuku

        tab.getView().findViewById(R.id.filterMenuView).performClick();
        View filters = ((PopupWindow) field(tab, MapSwitchFragment.class, "filterMenuPopupWindow")).getContentView();
        ListView checks = (ListView) filters.findViewById(R.id.filterListView);
        // Ticking the first filter row and confirming stores temp id "1" in the first filter
        // record, which reloads the markers.
        checks.getAdapter().getView(0, null, checks).findViewById(R.id.filterCheckBox).performClick();
        filters.findViewById(R.id.filterConfirmButton).performClick();
        assertEquals("1", MapDataApplication.getFILTER_RECORD_MODELS().get(0).getTempId());
        markers = awaitScript(activity, sent, s -> s.startsWith("javascript:setShopsMarkers("));
        // coupon shops only, still best rated first (the storage shops come along unfiltered)
        assertTrue(markers, firstShop(markers).equals("5109") && markers.contains("\"shopId\":\"5101\"")
                && !markers.contains("\"shopId\":\"5115\""));
    }

    static String firstShop(String markers) {
        // Adding 10 skips the text "shopId":" including the value's opening quote, and the value
        // runs to the next quote. For {"shopId":"5115",... this returns 5115.
        int at = markers.indexOf("\"shopId\":\"") + 10;
        return markers.substring(at, markers.indexOf('"', at));
    }

    @Test
    public void aTypedPlaceMovesTheMapToItsShopsAndAnUnknownOneSaysSo() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> sent = new ArrayList<>();
        openMapTab(activity, sent);
        EditText search = (EditText) tab(activity).getView().findViewById(R.id.searchContentView);
        // Enter in the search field looks up the place. The map is first centred on it with
        // setCenter and then sent that area's shops.
        search.setText("Asakusa");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        String center = awaitScript(activity, sent, s -> s.startsWith("javascript:setCenter("));
        assertTrue(center, center.startsWith("javascript:setCenter(35.712") && center.contains(",139.79"));
        String markers = awaitScript(activity, sent, s -> s.startsWith("javascript:setShopsMarkers("));
        assertTrue(markers, markers.contains("Kaminarimon Senbei") && !markers.contains("Menya Kaze Ramen"));

        // A place the lookup cannot find produces the map_place_query_failed toast instead.
        search.setText("Atlantis");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        String failed = activity.getString(R.string.map_place_query_failed);
        assertTrue(Ui.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void shoppingFromHomeListsTheProductsAroundTheMapsPosition() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home buy button opens the map tab. Idling the looper lets that switch finish before
        // the commodity button selects the product list child.
        activity.findViewById(R.id.btn_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.commodityRadioButton).performClick();
        assertEquals(MapSwitchFragment.SWITCH_PRODUCT_LIST, tab(activity).getChildFragmentIndex());
        ListView products = activity.findViewById(R.id.lv_map_products);
        List<String> names = new ArrayList<>();
        // Each poll rebuilds the name list from Product items only and skips other rows, until at
        // least one product is listed.
        assertTrue(Ui.waitFor(() -> {
            names.clear();
            for (int i = 0; i < products.getAdapter().getCount(); i++) {
                Object item = products.getAdapter().getItem(i);
                if (item instanceof Product) names.add(((Product) item).getProductNameJP());
            }
            return !names.isEmpty();
        }));
        // No fix: the map stands at central Tokyo, whose shops within reach sell these, nearest shop first.
        assertEquals("[Matcha ice cream, Tonkotsu ramen, Miso ramen, Gyoza set, Matcha KitKat, Sunscreen gel, Face mask pack]",
                names.toString());
        // Checks that the list's rows are actually shown, not only present in the adapter.
        assertTrue(Ui.rowsShown(products));
    }

    @Test
    public void aFixShowsTheShopsAroundItAndStoresItsDistrict() throws Exception {
        // Fine location is granted so the map child may ask the LocationManager for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS off: the network fix is taken (its 10 s timer then finds the fix taken and does nothing)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The statics are reset so the stored position must come from the fix below.
        MapDataApplication.MY_LOCATION_LAT = MapDataApplication.MY_LOCATION_LNG = -1;
        activity.findViewById(R.id.tab_map).performClick();
        // Waits until a network listener is registered, so the simulated fix reaches the map
        // child.
        assertTrue(Ui.waitFor(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty()));
        Location shibuya = new Location(LocationManager.NETWORK_PROVIDER);
        shibuya.setLatitude(35.6595);
        shibuya.setLongitude(139.7005);
        // The fix is stored in MY_LOCATION_LAT, the shops around it are sent, and the location
        // util records its district.
        shadowOf(lm).simulateLocation(shibuya);
        // A fresh list works here because nothing needs to be skipped before the fix.
        List<String> sent = new ArrayList<>();
        String markers = awaitScript(activity, sent, s -> s.startsWith("javascript:setShopsMarkers("));
        assertEquals(35.6595, MapDataApplication.MY_LOCATION_LAT, 1e-4);
        assertTrue(markers, markers.contains("Shibuya Drug Mart") && !markers.contains("Kaminarimon Senbei"));
        assertEquals("渋谷", RaltaVanLocationUtil.get(activity).getDistrict());

        // The refresh button must send the markers again.
        tab(activity).getView().findViewById(R.id.refreshButton).performClick();
        assertTrue(awaitScript(activity, sent, s -> s.startsWith("javascript:setShopsMarkers(")) != null);
    }

    static MapSwitchFragment tab(FragmentActivity activity) {
        // Found by a tag equal to its class name; the result is null when MainActivity has not
        // added it.
        return (MapSwitchFragment) activity.getSupportFragmentManager().findFragmentByTag(MapSwitchFragment.class.getName());
    }

    /** The map child MapSwitchFragment added beside itself. */
    static MapFragment mapChild(FragmentActivity activity) {
        // Returns the first fragment of either map kind, or null when the map tab has added
        // neither.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoogleCouponsFragment || f instanceof BDMapCouponsFragment) return (MapFragment) f;
        }
        return null;
    }
}
