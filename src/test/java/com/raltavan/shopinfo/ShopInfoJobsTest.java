/*
 * Drives the features of ShopInfoActivity, one test per feature, under Robolectric with a
 * class-wide StubServerRule. A test reaches the shop with Shops.openFromHome on a home screen from
 * Shops.home, clicks a control, takes the intent it started with Shops.started, and often builds
 * the next activity from that intent with Shops.start, checking what it shows with shows and find.
 * Features that need a login are clicked once, which starts LoginActivity, then clicked again
 * after Shops.logIn. Two tests write a location into the GoogleMapUtil shared preferences first,
 * and firstOf finds views that the tests do not look up by id.
 */
package com.raltavan.shopinfo;

import static com.raltavan.shopinfo.Shops.find;
import static com.raltavan.shopinfo.Shops.shows;
import static com.raltavan.shopinfo.Shops.start;
import static com.raltavan.shopinfo.Shops.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.raltavan.R;
import com.raltavan.activity.AlbumActivity;
import com.raltavan.activity.AlbumDetailNewActivity;
import com.raltavan.activity.CommentActivity;
import com.raltavan.activity.CommentListActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.CooperationInfoActivity;
import com.raltavan.activity.CouponDetailActivity;
import com.raltavan.activity.CurrencyExchangeActivity;
import com.raltavan.activity.ItineraryAddEventActivity;
import com.raltavan.activity.ItineraryDayPlanEditActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.MediaPlayerActivity;
import com.raltavan.activity.NavigationAvtivity;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.activity.ShopInfoListActivity;
import com.raltavan.activity.TransitActivity;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.fragment.FavoriteFragment;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.utils.GoogleMapUtil;
import com.raltavan.views.TitleBarView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One test per feature of the shop detail screen, each from the home tab (or the screen that opens
 * the shop) through the screens it starts, answered by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoJobsTest {
    /**
     * One server answers the whole class; each test that logs in uses its own user name.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    /** Details, map marker (a fix in Japan) and a popular product's page. */
    @Test
    public void detailsMarkerAndPopularProduct() {
        // Latitude and longitude are stored as strings, and commit writes them before the shop
        // screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences(GoogleMapUtil.SHARED_PREFERENCES_LOCATION, Context.MODE_PRIVATE)
                .edit().putString("Latitude", "35.6900").putString("Longitude", "139.7000").commit();
        ShopInfoActivity shop = Shops.openFromHome(Shops.home(), "Shibuya Drug Mart");
        // Every text must appear somewhere on the screen; the address is expected joined without
        // separators.
        for (String text : new String[] {"Shibuya Drug Mart", "Cosmetics and medicine, tax-free.", "TokyoShibuya21-1 Udagawacho",
                "10:00-22:00", "Shopping", "03-1234-5003", shop.getString(R.string.freeTax_yes)}) {
            // The text doubles as the assertion message, so a failure names the missing string.
            assertTrue(text, shows(shop, text));
        }
        View map = shop.findViewById(R.id.wv_shop_map);
        // The map WebView is checked by its last loaded URL, which must contain a
        // setShopDetailMarker call; the wait covers the delayed load.
        assertTrue(Ui.waitFor(() -> String.valueOf(shadowOf((android.webkit.WebView) map).getLastLoadedUrl())
                .contains("setShopDetailMarker")));

        // The popular product's page in the pager is found by its description text, and that
        // text's parent holds the button.
        View page = (View) find(shop.findViewById(R.id.productImageViewPager), "Our best seller.").getParent();
        page.findViewById(R.id.popularProductBtn).performClick();
        Intent intent = started(shop, ProductDetailActivity.class);
        // The product id reaches the product screen as a string extra.
        assertEquals("411", intent.getStringExtra("PRODUCTID"));
        ProductDetailActivity product = start(ProductDetailActivity.class, intent);
        // The product screen loads asynchronously and shows both the product name and the shop.
        assertTrue(Ui.waitFor(() -> shows(product, "目薬") && shows(product, "Shibuya Drug Mart")));
    }

    /** The album grid, a video page and its player. */
    @Test
    public void albumOpensVideoPlayer() {
        ShopInfoActivity shop = Shops.openFromHome(Shops.home(), "Menya Kaze Ramen");
        shop.findViewById(R.id.iv_shop_info_album).performClick();
        AlbumActivity album = start(AlbumActivity.class, started(shop, AlbumActivity.class));
        // The grid is found by type, as the first AbsListView in the window.
        android.widget.AbsListView grid = firstOf(album.getWindow().getDecorView(), android.widget.AbsListView.class);
        // Three album items, so position 2 is the last.
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue("tiles laid out on screen", Ui.rowsShown(grid));
        // The tile is built from the adapter with no convertView and clicked directly.
        grid.getAdapter().getView(2, null, grid).performClick();
        Intent intent = started(album, AlbumDetailNewActivity.class);
        // The position is passed counting from zero, and the detail screen shows it counting from
        // one, so 2 becomes "3/3".
        assertEquals(2, intent.getIntExtra("INTENT_EXTRA_NAME_POSITION", -1));
        AlbumDetailNewActivity detail = start(AlbumDetailNewActivity.class, intent);
        assertTrue(shows(detail, "3/3"));
        // The video page is taken as the first fragment whose root view carries a tag.
        Fragment video = detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().getTag() != null).findFirst().get();
        video.getView().performClick();
        // The media URL points at the local server on port 18080.
        assertEquals("http://127.0.0.1:18080/media/kitchen.mp4",
                started(detail, MediaPlayerActivity.class).getStringExtra("MEDIA_URL"));
    }

    /** Downloading a coupon opens it; the downloaded one opens again from the shop. */
    @Test
    public void couponDownloadThenOpen() {
        MainActivity main = Shops.home();
        ShopInfoActivity shop = Shops.openFromHome(main, "Menya Kaze Ramen");
        // The coupon's page is found by its title; the download button sits in the title's parent.
        View coupon = (View) find(shop.findViewById(R.id.vf_shop_info_coupon_viewpager), "Free boiled egg with any ramen").getParent();
        coupon.findViewById(R.id.btn_downloadCoupon).performClick();
        CouponDetailActivity detail = start(CouponDetailActivity.class, started(shop, CouponDetailActivity.class));
        assertTrue(shows(detail, "Free boiled egg with any ramen") && shows(detail, "Menya Kaze Ramen"));

        // Reopening the same shop shows the coupon as downloaded, so its button reads
        // coupon_btn_lookup instead of offering a download.
        ShopInfoActivity again = Shops.openFromHome(main, "Menya Kaze Ramen");
        View button = ((View) find(again.findViewById(R.id.vf_shop_info_coupon_viewpager), "Free boiled egg with any ramen")
                .getParent()).findViewById(R.id.btn_downloadCoupon);
        assertEquals(again.getString(R.string.coupon_btn_lookup), ((android.widget.TextView) button).getText().toString());
        button.performClick();
        assertTrue(shows(start(CouponDetailActivity.class, started(again, CouponDetailActivity.class)), "Free boiled egg with any ramen"));
    }

    /** The favourite is kept and shows in the Favourites tab. */
    @Test
    public void favouriteShowsInFavouritesTab() {
        MainActivity main = Shops.home();
        ShopInfoActivity shop = Shops.openFromHome(main, "Menya Kaze Ramen");
        View star = shop.findViewById(R.id.iv_shop_info_favorite);
        star.performClick();
        // The star is disabled after one click, so the shop cannot be added twice.
        assertFalse(star.isEnabled());
        main.findViewById(R.id.tab_favorite).performClick();
        // The Favourites fragment exists only after the tab click; the wait checks that its view
        // lists the shop.
        assertTrue(Ui.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof FavoriteFragment && f.getView() != null && find(f.getView(), "Menya Kaze Ramen") != null)));
    }

    /** Want to go asks for a login first, then counts and is kept by the server. */
    @Test
    public void wantToGoNeedsLoginThenCounts() {
        MainActivity main = Shops.home();
        ShopInfoActivity shop = Shops.openFromHome(main, "Shibuya Drug Mart");
        View want = shop.findViewById(R.id.btn_shop_want);
        want.performClick();
        // Without a login the click only starts LoginActivity, and the count stays at 0.
        started(shop, LoginActivity.class);
        assertTrue(shows(shop, "Want to go (0)"));

        Shops.logIn("u-want");
        want.performClick();
        // After logIn, the same button counts up to 1 and becomes selected, without reopening the
        // screen.
        assertTrue(shows(shop, "Want to go (1)") && want.isSelected());
        ShopInfoActivity again = Shops.openFromHome(main, "Shibuya Drug Mart");
        // A new shop screen reads the count and the selected state back from the server.
        assertTrue(Ui.waitFor(() -> shows(again, "Want to go (1)") && again.findViewById(R.id.btn_shop_want).isSelected()));
    }

    /** The top three reviews, a like, and all reviews with the like kept. */
    @Test
    public void topReviewsLikeAndSeeAll() {
        Shops.logIn("u-like");
        ShopInfoActivity shop = Shops.openFromHome(Shops.home(), "Menya Kaze Ramen");
        ViewGroup rows = shop.findViewById(R.id.ll_list);
        // Three review rows are shown; Mika appears only in the full list.
        assertTrue(Ui.waitFor(() -> rows.getChildCount() == 3));
        assertTrue(shows(shop, "Raj") && shows(shop, "Lin") && !shows(shop, "Mika"));
        // Child 2 is the third row, Lin's.
        View lin = rows.getChildAt(2);
        lin.findViewById(R.id.btn_like).performClick();
        assertTrue(lin.findViewById(R.id.btn_like).isSelected());
        // A like count is the number followed by the ren string; after this like it reads 3.
        assertTrue(shows(shop, "3" + shop.getString(R.string.ren)));
        // the like is sent on its own thread: the full list is read after it reached the stand-in
        assertTrue(Ui.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getSimpleName().equals("SetZanThread"))));

        // The full list opens from the see-more row.
        shop.findViewById(R.id.rl_see_more).performClick();
        CommentListActivity all = start(CommentListActivity.class, started(shop, CommentListActivity.class));
        ListView list = all.findViewById(R.id.lv_comment_list);
        // Waiting for "Mika" shows that rows beyond the top three have loaded.
        assertTrue(Ui.waitFor(() -> Shops.rows(list).contains("Mika")));
        assertTrue("rows laid out on screen", Ui.rowsShown(list));
        List<String> allTexts = Shops.rows(list);
        // In reading order the like count is the third text after "Lin"; it still reads 3, so the
        // like was kept.
        assertEquals(allTexts.toString(), "3" + all.getString(R.string.ren), allTexts.get(allTexts.indexOf("Lin") + 3));
    }

    /** Writing a review with stars; the shop lists it on return. */
    @Test
    public void writeReview() {
        Shops.logIn("u-writer");
        ShopInfoActivity shop = Shops.openFromHome(Shops.home(), "Shibuya Drug Mart");
        // A shop with no reviews yet shows shop_no_comment.
        assertTrue(Ui.waitFor(() -> shows(shop, shop.getString(R.string.shop_no_comment))));
        shop.findViewById(R.id.btn_publish_comment).performClick();
        Intent intent = started(shop, CommentActivity.class);
        CommentActivity write = start(CommentActivity.class, intent);
        ((EditText) write.findViewById(R.id.cmt_edt_content)).setText("Friendly staff, fast tax-free counter.");
        ((RatingBar) write.findViewById(R.id.cmt_rating_bar)).setRating(4);
        // Submit sends the review; the screen finishes once the answer comes back, hence the wait.
        write.findViewById(R.id.titleBarRightSubmit).performClick();
        assertTrue(Ui.waitFor(write::isFinishing));
        // Robolectric does not deliver results on its own, so the write screen's result is handed
        // to the shop by hand.
        shadowOf(shop).receiveResult(intent, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        assertTrue(Ui.waitFor(() -> shows(shop, "Friendly staff, fast tax-free counter.") && shows(shop, "u-writer")));
    }

    /** Call, website, web reservation and the budget in other currencies. */
    @Test
    public void callWebsiteReserveAndExchange() {
        ShopInfoActivity shop = Shops.openFromHome(Shops.home(), "Menya Kaze Ramen");
        shop.findViewById(R.id.tr_btn_shop_detail_phone).performClick();
        // Calling starts a dial intent with a tel: URI instead of an app screen, so the raw intent
        // is checked.
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03-1234-5002", dial.getDataString());

        shop.findViewById(R.id.tr_tv_shop_detail_url).performClick();
        // Website and reservation both open CommonWebViewActivity and differ only in the WebURL
        // path, each ending in the shop id 5002.
        assertEquals("http://127.0.0.1:18080/web/shop/5002", started(shop, CommonWebViewActivity.class).getStringExtra("WebURL"));
        shop.findViewById(R.id.tr_btn_shop_res_detail).performClick();
        assertEquals("http://127.0.0.1:18080/web/reserve/5002", started(shop, CommonWebViewActivity.class).getStringExtra("WebURL"));

        shop.findViewById(R.id.tr_btn_shop_detail_ce).performClick();
        Intent intent = started(shop, CurrencyExchangeActivity.class);
        // The budget of 1000 is passed as a string.
        assertEquals("1000", intent.getStringExtra("MONEY"));
        CurrencyExchangeActivity exchange = start(CurrencyExchangeActivity.class, intent);
        android.widget.TextView result = exchange.findViewById(R.id.tv_ce_result);
        // The converted list includes "USD  6.70" for 1000; the two spaces are part of the
        // expected text.
        assertTrue(Ui.waitFor(() -> result.getText().toString().contains("USD  6.70")));
    }

    /** Navigation to the shop and a transit route to it. */
    @Test
    public void navigateAndRoute() {
        ShopInfoActivity shop = Shops.openFromHome(Shops.home(), "Menya Kaze Ramen");
        // The GPS provider of GPSInfoProvider.manager is enabled through its shadow before the
        // navigation click.
        shadowOf(GPSInfoProvider.manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shop.findViewById(R.id.tv_shop_map_navi).performClick();
        Intent navi = started(shop, NavigationAvtivity.class);
        @SuppressWarnings("unchecked")
        Map<String, String> end = (Map<String, String>) navi.getSerializableExtra("endGPS");
        assertEquals("35.6938", end.get("latitude"));
        assertEquals("139.7034", end.get("longitude"));
        start(NavigationAvtivity.class, navi);

        shop.findViewById(R.id.btn_shop_route).performClick();
        Intent route = started(shop, TransitActivity.class);
        // The route screen gets transit type "2" and the shop's latitude as string extras.
        assertEquals("2", route.getStringExtra("transitTypeKey"));
        assertEquals("35.6938", route.getStringExtra("transShopLat"));
        start(TransitActivity.class, route);
    }

    /** A nearby shop from the carousel, and the list of all nearby shops. */
    @Test
    public void nearbyShopsAndMore() {
        ShopInfoActivity shop = Shops.openFromHome(Shops.home(), "Menya Kaze Ramen");
        View carousel = shop.findViewById(R.id.rvp_shop_nearby);
        assertTrue(Ui.waitFor(() -> find(carousel, "Shinjuku Gyoen Tea House") != null));
        View page = find(carousel, "Shinjuku Gyoen Tea House");
        // The name text has no click listener, so the walk goes up to the nearest ancestor that
        // has one, the carousel page.
        while (!page.hasOnClickListeners()) {
            page = (View) page.getParent();
        }
        page.performClick();
        Intent next = started(shop, ShopInfoActivity.class);
        // The nearby shop's id 5102 travels in the shopId extra.
        assertEquals("5102", next.getStringExtra("shopId"));
        assertTrue(shows(Shops.shop(next), "Shinjuku Gyoen Tea House"));

        // A fresh home screen and shop screen, since the previous one started another shop.
        ShopInfoActivity back = Shops.openFromHome(Shops.home(), "Menya Kaze Ramen");
        View more = back.findViewById(R.id.btn_shop_more_nearly);
        assertTrue(Ui.waitFor(() -> more.getVisibility() == View.VISIBLE));
        more.performClick();
        ShopInfoListActivity list = start(ShopInfoListActivity.class, started(back, ShopInfoListActivity.class));
        ListView rows = firstOf(list.getWindow().getDecorView(), ListView.class);
        assertTrue(Ui.waitFor(() -> Shops.rows(rows).contains("Shinjuku Gyoen Tea House")));
        // The nearby list leaves out the shop being viewed.
        assertFalse(Shops.rows(rows).contains("Menya Kaze Ramen"));
        assertTrue("rows laid out on screen", Ui.rowsShown(rows));
    }

    /** Sharing offers the shop's texts. */
    @Test
    public void share() {
        ShopInfoActivity shop = Shops.openFromHome(Shops.home(), "Menya Kaze Ramen");
        ((TitleBarView) shop.findViewById(R.id.tbv_shop_info_title)).getShareButton().performClick();
        Intent chooser = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's EXTRA_INTENT carries the subject and the text that sharing offers.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(shop.getString(R.string.share_shop_mail_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Menya Kaze Ramen"));
    }

    /** Opened to add a spot to a trip day, the shop is added and handed back (result 7). */
    @Test
    public void addShopToTripDay() {
        RuntimeEnvironment.getApplication().getSharedPreferences(GoogleMapUtil.SHARED_PREFERENCES_LOCATION, Context.MODE_PRIVATE)
                .edit().putString("Latitude", "35.6900").putString("Longitude", "139.7000").commit();
        // A trip with two empty day plans; DAY_PLAN_POS 1 selects the second.
        Trip trip = new Trip();
        ArrayList<DayPlanInfo> days = new ArrayList<>();
        days.add(new DayPlanInfo());
        days.add(new DayPlanInfo());
        trip.setDayPlans(days);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryAddEventActivity.class);
        intent.putExtra("TRIP", trip);
        intent.putExtra("DAY_PLAN_POS", 1);
        ItineraryAddEventActivity add = start(ItineraryAddEventActivity.class, intent);
        ListView list = firstOf(add.getWindow().getDecorView(), ListView.class);
        // The wait lasts until the list has an adapter with at least one item to tap.
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        // A null view, position 0 and id 0 tap the first item.
        list.performItemClick(null, 0, 0);
        ShopInfoActivity shop = Shops.shop(started(add, ShopInfoActivity.class));
        View button = shop.findViewById(R.id.addFacilityButton);
        // addFacilityButton is visible on a shop opened from the add-event screen.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The result code is the add-spot request code constant.
        assertEquals(ItineraryDayPlanEditActivity.KEY_REQUEST_CODE_ADD_SPOT, shadowOf(shop).getResultCode());
        Trip back = (Trip) shadowOf(shop).getResultIntent().getSerializableExtra("TRIP");
        String name = ((android.widget.TextView) shop.findViewById(R.id.tv_shop_info_shopName)).getText().toString();
        // Day plan 1, the second day, gets one spot, named as the shop screen shows it.
        assertEquals(name, back.getDayPlans().get(1).getSpots().get(0).getSpotName());
    }

    /** Baggage deposit asks for a login, then registers the user for the storage service. */
    @Test
    public void baggageDepositLoginThenRegister() {
        MainActivity main = Shops.home();
        ShopInfoActivity shop = Shops.openFromHome(main, "Menya Kaze Ramen");
        shop.findViewById(R.id.iv_deposit).performClick();
        Intent login = started(shop, LoginActivity.class);
        // The login intent carries from_page with the value "cloak_page".
        assertEquals("cloak_page", login.getStringExtra("from_page"));

        Shops.logIn("u-bags");
        shop.findViewById(R.id.iv_deposit).performClick();
        Intent profile = started(shop, CooperationInfoActivity.class);
        // After login a nonempty cloak_jwt is passed; only its length is checked, not its content.
        assertTrue(profile.getStringExtra("cloak_jwt").length() > 0);
    }

    /**
     * Depth-first, in pre-order: returns the view itself if it matches, else the first match among
     * its children in index order, or null when none matches.
     */
    static <T extends View> T firstOf(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
