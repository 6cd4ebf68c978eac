/*
 * Tests the Find, Info and Favourites tabs of a MainActivity launched through HomeTest.start,
 * reusing HomeTest's helpers for taps and started intents. Lists are read through adapter(), which
 * unwraps a HeaderViewListAdapter so that positions count data rows only. The Favourites test
 * seeds shops and a product on the device first, then checks how the tab reconciles them with what
 * the server returns.
 */
package com.raltavan.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.activity.AnnouncementActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.FAQActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.activity.TransitActivity;
import com.raltavan.api.model.Product;
import com.raltavan.api.model.ShopInfo;
import com.raltavan.logic.FavoriteProductLogic;
import com.raltavan.logic.FavoriteShopLogic;
import com.raltavan.logic.SettingsLogic;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Find, Info and Favourites tabs of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    private static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once headers or footers are added;
        // unwrapping keeps position 0 on the first data row rather than on a header.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void findToolsOpenTheirScreensAndTheSnsPageComesFromTheSettings() {
        MainActivity activity = HomeTest.start();
        // The SNS button's page comes from the stored settings, so the settings must be present
        // before the tab is opened.
        assertTrue(Ui.waitFor(() -> new SettingsLogic(activity).getSettings() != null));
        activity.findViewById(R.id.tab_find).performClick();
        // The tab's view appears only after the click is processed, so the test waits for the
        // button.
        Ui.waitFor(() -> activity.findViewById(R.id.find_bus_btn) != null);
        Intent transit = HomeTest.clickAndNext(activity, R.id.find_bus_btn);
        HomeTest.assertStarts(TransitActivity.class, transit);
        assertEquals("1", transit.getStringExtra("transitTypeKey"));
        // Only one of the two SNS buttons is visible, and whichever it is must open the page held
        // in the settings.
        View sns = activity.findViewById(R.id.find_weibo_btn).getVisibility() == View.VISIBLE
                ? activity.findViewById(R.id.find_weibo_btn) : activity.findViewById(R.id.find_weibo_tw_btn);
        sns.performClick();
        Intent page = HomeTest.next(activity);
        HomeTest.assertStarts(CommonWebViewActivity.class, page);
        assertEquals("http://127.0.0.1:18080/web/sns", page.getStringExtra("WebURL"));
    }

    @Test
    public void infoRowsOpenTheirScreens() {
        MainActivity activity = HomeTest.start();
        activity.findViewById(R.id.tab_info).performClick();
        Ui.waitFor(() -> activity.findViewById(R.id.lv_info_menu) != null);
        ListView list = activity.findViewById(R.id.lv_info_menu);
        ListAdapter rows = adapter(list);
        // Seven menu rows, each matched by position to the screen it must open.
        assertEquals(7, rows.getCount());
        Class<?>[] screens = {CommonWebViewActivity.class, FAQActivity.class, CommonWebViewActivity.class, CommonWebViewActivity.class,
                AnnouncementActivity.class, com.raltavan.activity.AttributeEditActivity.class, CommonWebViewActivity.class};
        for (int i = 0; i < rows.getCount(); i++) {
            // A row built by getView with no convertView carries its own click handling, so
            // clicking it starts that row's screen.
            rows.getView(i, null, list).performClick();
            HomeTest.assertStarts(screens[i], HomeTest.next(activity));
        }
        // Row 2 is tapped again to check the URL it passes, since next has already taken each
        // earlier intent.
        rows.getView(2, null, list).performClick();
        assertEquals(activity.getString(R.string.info_rule_url), HomeTest.next(activity).getStringExtra("WebURL"));
    }

    @Test
    public void favouritesShowWhatStillExistsSwitchAndDeleteARow() {
        MainActivity activity = HomeTest.start();
        FavoriteShopLogic shops = new FavoriteShopLogic(activity);
        // Three shops are saved, and 9999 is one the server does not know; Gson fills in only the
        // id and the name.
        for (String id : new String[] {"5001", "9999", "5002"}) {
            shops.saveShopFavorite(new Gson().fromJson("{\"shopId\":\"" + id + "\",\"shopName\":\"shop " + id + "\"}", ShopInfo.class));
        }
        // The product is saved under an outdated name, so the list must show the server's current
        // one.
        new FavoriteProductLogic(activity).saveProductFavorite(new Gson().fromJson("{\"productId\":\"p801\",\"productNameJP\":\"old name\"}", Product.class));

        activity.findViewById(R.id.tab_favorite).performClick();
        Ui.waitFor(() -> activity.findViewById(R.id.lv_favorite) != null);
        ListView list = activity.findViewById(R.id.lv_favorite);
        // the shop the server no longer has (9999) is dropped from the device
        assertTrue(Ui.waitFor(() -> list.getVisibility() == View.VISIBLE && adapter(list).getCount() == 2));
        // The dropped shop is gone from storage too, not only from the list.
        assertEquals(2, shops.getFavoriteCount());
        // Row 0 is 5002, the last one saved, so the newest favourites come first.
        View row = adapter(list).getView(0, null, list);
        row.performClick();
        Intent shop = HomeTest.next(activity);
        HomeTest.assertStarts(ShopInfoActivity.class, shop);
        assertEquals("5002", shop.getStringExtra("shopId"));

        // Tapping the heart on row 0 removes that shop from the list and from storage, taking both
        // counts from 2 to 1.
        adapter(list).getView(0, null, list).findViewById(R.id.iv_shop_favorite).performClick();
        assertEquals(1, adapter(list).getCount());
        assertEquals(1, shops.getFavoriteCount());

        // the products come from the server with their current data
        activity.findViewById(R.id.btn_favorite_product).performClick();
        assertTrue(Ui.waitFor(() -> adapter(list).getCount() == 1 && adapter(list) != null
                && "Matcha parfait".equals(((Product) adapter(list).getItem(0)).getProductNameJP())));
        adapter(list).getView(0, null, list).performClick();
        HomeTest.assertStarts(ProductDetailActivity.class, HomeTest.next(activity));
        // Un-hearting the only product leaves no stored product and shows the empty view.
        adapter(list).getView(0, null, list).findViewById(R.id.iv_product_favorite).performClick();
        assertEquals(0, new FavoriteProductLogic(activity).getFavoriteProductCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_fav_emptyView).getVisibility());
    }
}
