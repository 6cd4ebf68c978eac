/*
 * Drives the new-shops and around-shops screens against the server that StubServerRule runs for
 * the class, and calls MapFragment.matchesMenus directly with shops built from JSON. The category
 * and filter choices live in static MapDataApplication records that these lists share with the map
 * screens. A @Before hook resets them before each test, and the tests that set filters clear them
 * again at the end. List contents are read from the adapter's Shop items with MapTabTest's
 * helpers, and each screen's loading is awaited with Ui.waitFor.
 */
package com.raltavan.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.activity.AroundShopsActivity;
import com.raltavan.activity.NewOpenShopListActivity;
import com.raltavan.api.model.MenuItemModel;
import com.raltavan.api.model.Shop;
import com.raltavan.app.MapDataApplication;
import com.raltavan.fragment.MapFragment;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The new-shops list (nearby first page of 20 with load more) and the shops around a station.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListsTest {
    /**
     * Started once for the whole class, so the requests of every test here reach the same server.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    /** The map's records (menus shared with these lists) as a new start has them. */
    @Before
    public void newStart() {
        // Without this reset, a category or filter left in the static records by an earlier test
        // would narrow the lists and break the expected count of 20.
        MapDataApplication.resetRecords();
    }

    @Test
    public void newShopsListAFullFirstPageAroundTokyo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewOpenShopListActivity.class);
        // The activity reads this FEATUREID extra; the second test builds the same screen with no
        // extras and still gets 20 shops.
        intent.putExtra("FEATUREID", "19");
        Activity activity = Robolectric.buildActivity(NewOpenShopListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.kjListView);
        // 20 shops lie in the 5 km box around central Tokyo: a full first page of 20 keeps load more on
        assertTrue(Ui.waitFor(() -> MapTabTest.names(list).size() == 20));
        // The adapter can hold 20 items before any row is drawn, so this also checks that rows are
        // laid out.
        assertTrue("rows laid out on screen", Ui.rowsShown(list));
        // The footer sits at the adapter's last position, after the shops, so getCount() - 1
        // selects it; getView with a null convertView builds a fresh view whose texts are read.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertTrue(Ui.texts(footer).contains("Load more"));
        // load more asks for page 2, which is empty: the list keeps its 20 and load more ends
        ((ViewGroup) footer).getChildAt(0).performClick();
        // The test keeps the same footer view and polls it: once its texts are empty, paging has
        // ended.
        assertTrue(Ui.waitFor(() -> Ui.texts(footer).isEmpty()));
        assertEquals(20, MapTabTest.names(list).size());
    }

    @Test
    public void newShopsMenusOpenOneAtATimeAndTheCouponFilterNarrowsTheList() throws Exception {
        Activity activity = Robolectric.buildActivity(NewOpenShopListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.kjListView);
        assertTrue(Ui.waitFor(() -> MapTabTest.names(list).size() == 20));
        // The three arrays line up by index: the menu item to click, the name of the activity
        // field holding its popup, and the popup read from that field.
        PopupWindow[] menus = new PopupWindow[3];
        int[] items = {R.id.areaMenuItemView, R.id.sortMenuItemView, R.id.filterMenuItemView};
        String[] fields = {"areaMenuPopupWindow", "sortMenuPopupWindow", "filterMenuPopupWindow"};
        for (int i = 0; i < 3; i++) {
            menus[i] = (PopupWindow) MapJobsTest.field(activity, NewOpenShopListActivity.class, fields[i]);
            activity.findViewById(items[i]).performClick();
            // Each click must show its own popup and close the one opened just before it; for i =
            // 0 there is no earlier popup to check.
            assertTrue(fields[i], menus[i].isShowing() && (i == 0 || !menus[i - 1].isShowing()));
        }
        ListView checks = (ListView) menus[2].getContentView().findViewById(R.id.filterListView);
        // Ticks the check box of the first filter row, then confirms the choice.
        checks.getAdapter().getView(0, null, checks).findViewById(R.id.filterCheckBox).performClick();
        menus[2].getContentView().findViewById(R.id.filterConfirmButton).performClick();
        // A narrowing filter must leave some shops but fewer than the full page of 20, so both an
        // empty list and an unchanged list fail.
        assertTrue(Ui.waitFor(() -> MapTabTest.names(list).size() > 0 && MapTabTest.names(list).size() < 20));
        // The filter choice stays in static records, so it is cleared here for the tests that
        // follow.
        MapDataApplication.resetFilters();
    }

    @Test
    public void aroundShopsListsTheShopsGivenByTheRoute() {
        Shop shop = new Shop();
        shop.setShopId("5002");
        shop.setShopName("Menya Kaze Ramen");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AroundShopsActivity.class);
        intent.putExtra(AroundShopsActivity.PARAM_SHOP_LIST, new ArrayList<>(Collections.singletonList(shop)));
        Activity activity = Robolectric.buildActivity(AroundShopsActivity.class, intent).setup().get();
        // rows() reads the drawn rows rather than the adapter's items, so the name must actually
        // appear on screen.
        List<String> rows = MapTabTest.rows(activity, (ListView) activity.findViewById(R.id.lv_shop_list));
        assertTrue(rows.toString(), rows.contains("Menya Kaze Ramen"));
    }

    @Test
    public void menusNarrowByTopCategoryAndFilters() {
        // The arguments are category, freeTax and coupon: ramen is category 1 with freeTax 0,
        // drugs is category 2 with freeTax 1, and coupon is category 1 with a coupon.
        Shop ramen = shop("1", "0", false), drugs = shop("2", "1", false), coupon = shop("1", "0", true);
        // Top category "-100", no sub-categories and no filters: both shops pass, which the
        // assertion message calls all categories.
        MapDataApplication.setCATEGORIE_ID_ARRAY(new String[]{"-100", null, null});
        MapDataApplication.setFILTER_RECORD_MODELS(null);
        assertTrue("all categories", MapFragment.matchesMenus(ramen) && MapFragment.matchesMenus(drugs));
        // Top category 1 keeps ramen, whose categoryStep1 is 1, and drops drugs, whose
        // categoryStep1 is 2.
        MapDataApplication.setCATEGORIE_ID_ARRAY(new String[]{"1", null, null});
        assertTrue(MapFragment.matchesMenus(ramen));
        assertFalse(MapFragment.matchesMenus(drugs));
        // An array of three nulls clears the category choice, so only the filters decide.
        MapDataApplication.setCATEGORIE_ID_ARRAY(new String[3]);
        MapDataApplication.setFILTER_RECORD_MODELS(Arrays.asList(filter("1")));
        assertFalse("coupons only", MapFragment.matchesMenus(ramen));
        assertTrue(MapFragment.matchesMenus(coupon));
        // Filter id 2 admits the freeTax 1 shop and rejects the coupon shop, whose freeTax is 0.
        MapDataApplication.setFILTER_RECORD_MODELS(Arrays.asList(filter("2")));
        assertTrue("tax free only", MapFragment.matchesMenus(drugs));
        assertFalse(MapFragment.matchesMenus(coupon));
        MapDataApplication.resetFilters();
    }

    private static Shop shop(String category, String freeTax, boolean coupon) {
        // For example, shop("1", "0", true) parses
        // {"categoryStep1":"1","freeTax":"0","coupon":{"couponId":"C1"}}; without a coupon the
        // coupon key is left out of the JSON.
        return new Gson().fromJson("{\"categoryStep1\":\"" + category + "\",\"freeTax\":\"" + freeTax + "\""
                + (coupon ? ",\"coupon\":{\"couponId\":\"C1\"}" : "") + "}", Shop.class);
    }

    private static MenuItemModel filter(String id) {
        MenuItemModel model = new MenuItemModel();
        // Only the temp id is set, and it is the only value that tells the two filters in this
        // test apart.
        model.setTempId(id);
        return model;
    }
}
