/*
 * Drives MainActivity under Robolectric and checks the home screen: tab switching, the bottom bar
 * hiding on scroll, the feed's tiles and banners, the area picker, the shortcut buttons, the
 * camera-gated scan, the navigation popup and a tapped local push. Each test begins with start(),
 * which runs the activity through its lifecycle and waits for a known feed title, so later steps
 * see loaded content. Navigation is checked through the shadow's queue of started intents:
 * clickAndNext taps a view, next waits for the next queued intent and takes it, and assertStarts
 * checks its target class. shown finds the visible fragment after draining the main looper, and
 * TabsTest reuses these static helpers.
 */
package com.raltavan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.CurrencyExchangeActivity;
import com.raltavan.activity.EventListActivity;
import com.raltavan.activity.FeatureAreaSelectActivity;
import com.raltavan.activity.FeatureDetailActivity;
import com.raltavan.activity.FeatureFolderActivity;
import com.raltavan.activity.FeatureListActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.NewOpenShopListActivity;
import com.raltavan.activity.QuickSearchActivity;
import com.raltavan.activity.ScanActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.activity.SpecialEditionActivity;
import com.raltavan.activity.TransitActivity;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.LocalPush;
import com.raltavan.fragment.CloakBusinessFragment;
import com.raltavan.fragment.FavoriteFragment;
import com.raltavan.fragment.FindFragment;
import com.raltavan.fragment.InfoFragment;
import com.raltavan.fragment.ItineraryFragment;
import com.raltavan.fragment.MapSwitchFragment;
import com.raltavan.fragment.TopFragment;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.utils.GAUtils;
import com.raltavan.views.RaltavanNavigationButton;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The home screen: MainActivity's tabs, the home feed's tiles, banners, area picker and shortcuts,
 * the navigation footer and a tapped push, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * As a class rule it is set up once before the first test here and torn down after the last,
     * so all tests in this class share one instance.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    /** MainActivity as the launcher starts it, once the home feed has loaded. */
    static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // feed loads after that, so the method waits until the feed's first title appears anywhere
        // in the window before handing the activity back.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The wait's result is asserted, so a feed that never shows that title fails every test
        // that calls start.
        assertTrue(Ui.waitFor(() -> Ui.texts(activity.getWindow().getDecorView()).contains("Late-night ramen in Shinjuku")));
        return activity;
    }

    static MainActivity start() {
        // An explicit intent for MainActivity with no extras, the plain launch that most tests
        // use.
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static Intent next(Activity activity) {
        // The wait's result is ignored: if nothing starts, getNextStartedActivity returns null and
        // the caller's assertStarts reports "nothing started". Peeking leaves the intent queued
        // and the get below removes it, so each tap must be paired with one call here, or a
        // leftover intent would be returned for the following tap.
        Ui.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Taps the view with the given id in the activity's content and returns the intent that tap
     * started, or null.
     */
    static Intent clickAndNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return next(activity);
    }

    static void assertStarts(Class<?> screen, Intent intent) {
        // Compares the fully qualified class name of the intent's component; the message uses the
        // short name, e.g. "nothing started, expected ScanActivity".
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static Fragment shown(MainActivity activity) {
        // Idling the main looper lets pending fragment transactions and posted work run, so the
        // fragment a tab click asked for is attached before the search.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View content = activity.findViewById(R.id.main_content);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // A fragment counts only if it is added, not hidden, and its root view sits directly
            // in main_content; nested fragments, whose views sit deeper, are skipped. The first
            // match in the manager's order wins, and null is returned when none matches.
            if (f.isAdded() && !f.isHidden() && f.getView() != null && f.getView().getParent() == content) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void eachTabOpensItsFragmentAndTheBarFollowsTheScroll() {
        MainActivity activity = start();
        // The home tab is the one shown right after launch.
        assertTrue(shown(activity) instanceof TopFragment);
        // The two arrays pair by index, each tab with the fragment it must show; tab_top comes
        // last so the scroll checks below run on the home feed again.
        int[] tabs = {R.id.tab_map, R.id.tab_itinerary, R.id.tab_cloak, R.id.tab_find, R.id.tab_favorite, R.id.tab_info, R.id.tab_top};
        Class<?>[] fragments = {MapSwitchFragment.class, ItineraryFragment.class, CloakBusinessFragment.class, FindFragment.class,
                FavoriteFragment.class, InfoFragment.class, TopFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            assertEquals(fragments[i], shown(activity).getClass());
            // The tapped tab's own view must also end up selected.
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }

        View bar = activity.findViewById(R.id.bottom_bar);
        View scroll = activity.findViewById(R.id.topScrollView);
        // Scrolling the feed down to 200 px moves the bar down (positive translationY) to hide it.
        scroll.scrollTo(0, 200);
        Ui.waitFor(() -> bar.getTranslationY() > 0);
        assertTrue("the bar hides while the feed scrolls down", bar.getTranslationY() > 0);
        // Scrolling back up to 50, not all the way to the top, already returns the bar to a
        // translation of exactly 0.
        scroll.scrollTo(0, 50);
        Ui.waitFor(() -> bar.getTranslationY() == 0);
        assertEquals(0f, bar.getTranslationY(), 0f);
    }

    @Test
    public void feedTilesOpenTheirScreens() {
        MainActivity activity = start();
        // The area shown is 東京, and its id "13" is what the feature and sub-area tiles below pass
        // on.
        assertEquals("東京", ((TextView) activity.findViewById(R.id.area_name)).getText().toString());

        Intent main = clickAndNext(activity, R.id.btn_feature);
        assertStarts(SpecialEditionActivity.class, main);
        assertEquals("13", main.getStringExtra("FEATURE_AREA_ONE_ID"));

        ViewGroup subAreas = activity.findViewById(R.id.image_content);
        // Three sub-area tiles; tapping the second one's image opens the special edition for
        // sub-area "1302" together with its parent "13".
        assertEquals(3, subAreas.getChildCount());
        subAreas.getChildAt(1).findViewById(R.id.imageView).performClick();
        Intent sub = next(activity);
        assertStarts(SpecialEditionActivity.class, sub);
        assertEquals("13", sub.getStringExtra("FEATURE_AREA_ONE_ID"));
        assertEquals("1302", sub.getStringExtra("FEATURE_AREA_TWO_ID"));

        ViewGroup shops = activity.findViewById(R.id.top_shops_content);
        // Three shop rows; the first one's shown name must come through unchanged as the Japanese
        // shop name extra, along with a shop id.
        assertEquals(3, shops.getChildCount());
        shops.getChildAt(0).performClick();
        Intent shop = next(activity);
        assertStarts(ShopInfoActivity.class, shop);
        assertEquals(((TextView) shops.getChildAt(0).findViewById(R.id.top_shop_name)).getText().toString(),
                shop.getStringExtra("INTENT_EXTRA_NAME_SHOP_NAME_JP"));
        assertNotNull(shop.getStringExtra("shopId"));

        // A hot area with a parent opens that parent's sub-area; a first-level one opens alone.
        ViewGroup hot = activity.findViewById(R.id.feature_areas);
        boolean sawSub = false, sawMain = false;
        // Every hot area is tapped in turn, and each tap's intent is taken with next before the
        // following tap, so intents stay matched to their tiles; the test needs at least one area
        // of each kind.
        for (int i = 0; i < hot.getChildCount(); i++) {
            hot.getChildAt(i).performClick();
            Intent area = next(activity);
            assertStarts(SpecialEditionActivity.class, area);
            if (area.hasExtra("FEATURE_AREA_TWO_ID")) {
                sawSub = true;
                // A sub-area's parent id must be a real one, never "0".
                assertFalse("0".equals(area.getStringExtra("FEATURE_AREA_ONE_ID")));
            } else {
                sawMain = true;
            }
        }
        assertTrue(sawSub && sawMain);
    }

    @Test
    public void bannersShowTheRunningAdsInOrderAndATapOpensItsTarget() {
        MainActivity activity = start();
        // The default image goes away once the banners have loaded; the wait's result is not
        // checked, but the count below is.
        Ui.waitFor(() -> activity.findViewById(R.id.default_img).getVisibility() == View.GONE);
        ViewPager pager = activity.findViewById(R.id.top_ad_pager);
        // the running ads (the ended ad 14 is left out) with a copy of the last and the first at the ends
        assertEquals(5, pager.getAdapter().getCount());
        // Item 1 is the first real ad, because item 0 holds the copy of the last; the 5 pages are
        // three running ads plus the two end copies.
        assertEquals(1, pager.getCurrentItem());
        // pages 0-2 are laid out: the copy of the last ad (13, a web page), ad 12 (a shop), ad 11 (a feature)
        java.util.Set<String> targets = new java.util.TreeSet<>();
        // Loops over the pages the pager has laid out as child views, not over the adapter's five
        // items.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            Intent target = next(activity);
            assertNotNull(target);
            // String concatenation turns a missing extra into "null", so a shop banner gives
            // ".activity.ShopInfoActivity 5002 null null".
            targets.add(target.getComponent().getShortClassName() + " " + target.getStringExtra("shopId")
                    + " " + target.getStringExtra("FEATUREID") + " " + target.getStringExtra("WebURL"));
        }
        assertEquals("[.activity.CommonWebViewActivity null null http://127.0.0.1:18080/web/flight, "
                + ".activity.FeatureDetailActivity null 105 null, .activity.ShopInfoActivity 5002 null null]", targets.toString());
    }

    @Test
    public void areaPickerListsTheCachedAreasAndOpensTheChoice() {
        MainActivity activity = start();
        // The picker is then built from the very intent MainActivity started, so it receives the
        // same extras.
        Intent pick = clickAndNext(activity, R.id.area_name_content);
        assertStarts(FeatureAreaSelectActivity.class, pick);
        FeatureAreaSelectActivity picker = Robolectric.buildActivity(FeatureAreaSelectActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.lv_area_select);
        assertEquals("東京", list.getAdapter().getItem(0));
        // Row 0 is the top-level area, and row 1 is its sub-area, indented by four spaces.
        assertEquals("    新宿", list.getAdapter().getItem(1));
        // Clicking row 1 (id 1) opens the special edition for area "13", sub-area "1301", and the
        // picker then finishes itself.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent chosen = shadowOf(picker).getNextStartedActivity();
        assertStarts(SpecialEditionActivity.class, chosen);
        assertEquals("13", chosen.getStringExtra("FEATURE_AREA_ONE_ID"));
        assertEquals("1301", chosen.getStringExtra("FEATURE_AREA_TWO_ID"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void categoryAndTabShortcutsSwitchTabs() {
        MainActivity activity = start();
        // The eat category shortcut switches to the map tab with its shop child fragment selected.
        activity.findViewById(R.id.btn_eat).performClick();
        Fragment map = shown(activity);
        assertTrue(map instanceof MapSwitchFragment);
        assertEquals(MapSwitchFragment.SWITCH_SHOP_FRAGMENT, ((MapSwitchFragment) map).getChildFragmentIndex());
        // The remaining shortcuts live on the home feed, so the home tab is brought back before
        // each one.
        activity.findViewById(R.id.tab_top).performClick();
        activity.findViewById(R.id.itinerary_layout).performClick();
        assertTrue(shown(activity) instanceof ItineraryFragment);
        activity.findViewById(R.id.tab_top).performClick();
        activity.findViewById(R.id.clock_layout).performClick();
        assertTrue(shown(activity) instanceof CloakBusinessFragment);
    }

    @Test
    public void toolShortcutsOpenTheirScreens() {
        MainActivity activity = start();
        // The bus shortcut opens transit with type "1", the same type that the Find tab's bus
        // button passes in TabsTest.
        Intent transit = clickAndNext(activity, R.id.bus_layout);
        assertStarts(TransitActivity.class, transit);
        assertEquals("1", transit.getStringExtra("transitTypeKey"));
        assertStarts(CurrencyExchangeActivity.class, clickAndNext(activity, R.id.trans_layout));
        Intent flight = clickAndNext(activity, R.id.fly_layout);
        assertStarts(CommonWebViewActivity.class, flight);
        assertEquals(activity.getString(R.string.service_flight_url), flight.getStringExtra("WebURL"));
        // No user is saved in this test, so the chat shortcut opens login marked as coming from
        // the chat list page; InfoJobsTest saves a user first and reaches the chat history
        // instead.
        Intent chat = clickAndNext(activity, R.id.message_layout);
        assertStarts(LoginActivity.class, chat);
        assertEquals("chat_list_page", chat.getStringExtra("from_page"));
        assertStarts(QuickSearchActivity.class, clickAndNext(activity, R.id.btn_func_search));
        assertStarts(FeatureListActivity.class, clickAndNext(activity, R.id.feature_id));
        Intent coupons = clickAndNext(activity, R.id.coupon_id);
        assertStarts(FeatureFolderActivity.class, coupons);
        // The coupon shortcut passes a whole Feature object, whose id is 237.
        assertEquals(237, ((Feature) coupons.getSerializableExtra("FEATURE")).getFeatureId());
        assertStarts(EventListActivity.class, clickAndNext(activity, R.id.eventListButton));
        assertTrue("the feed holds more shops than the three shown", activity.findViewById(R.id.btn_new_shop).isShown());
        Intent newShops = clickAndNext(activity, R.id.btn_new_shop);
        assertStarts(NewOpenShopListActivity.class, newShops);
        // The new shops link passes feature id "19".
        assertEquals("19", newShops.getStringExtra("FEATUREID"));
    }

    @Test
    public void scanOpensOnlyWithTheCameraPermission() {
        MainActivity activity = start();
        // Without the camera permission the tap starts no screen, and at most an intent with no
        // component may be queued; the permission request's first entry must be CAMERA.
        activity.findViewById(R.id.scan_layout).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertTrue(asked == null || asked.getComponent() == null);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Once the permission is granted on the application, the same tap opens ScanActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertStarts(ScanActivity.class, clickAndNext(activity, R.id.scan_layout));
    }

    @Test
    public void theNavigationFooterReopensMainOnItsPage() {
        MainActivity activity = start();
        // The navigation button is built in code with no attributes and attached to main_content
        // so that it is in the window; checking it opens a popup, which is read back as the latest
        // popup window.
        RaltavanNavigationButton button = new RaltavanNavigationButton(activity, null);
        ((ViewGroup) activity.findViewById(R.id.main_content)).addView(button);
        button.setChecked(true);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<View> rows = new java.util.ArrayList<>();
        // Rows are the popup's views that have click listeners; for each label, the loop keeps the
        // last such view whose texts include it.
        collectClickable(popup, rows);
        View luggage = null, home = null;
        for (View row : rows) {
            if (Ui.texts(row).contains(activity.getString(R.string.map_menu_reservation))) luggage = row;
            if (Ui.texts(row).contains(activity.getString(R.string.tab_top))) home = row;
        }
        // Only the reservation row is asserted, and the home row is used directly.
        assertNotNull(luggage);
        home.performClick();
        // The home row reopens MainActivity, which must show the home tab; its intent is taken
        // from the first activity's queue and built into a new activity.
        MainActivity top = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(shown(top) instanceof TopFragment);
        luggage.performClick();
        // The reservation row also reopens MainActivity, this time on the cloak business tab.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertStarts(MainActivity.class, page);
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, page).setup().get();
        assertTrue(shown(reopened) instanceof CloakBusinessFragment);
    }

    private static void collectClickable(View view, List<View> out) {
        // Depth-first, with a view before its children, so a clickable row and a clickable view
        // inside it both end up in the list, parent first.
        if (view.hasOnClickListeners()) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectClickable(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void aTappedLocalPushIsForwardedToItsShop() {
        // A push for shop "5003" with id "77", handed in as extras together with transition_from
        // "1".
        LocalPush push = new LocalPush();
        push.setShopId("5003");
        push.setLocalPushId("77");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("LocalPush", push);
        intent.putExtra("transition_from", "1");
        MainActivity activity = start(intent);
        // Once start has seen the feed, the first queued intent must already be the shop screen
        // for that id.
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertStarts(ShopInfoActivity.class, shop);
        assertEquals("5003", shop.getStringExtra("shopId"));
    }
}
