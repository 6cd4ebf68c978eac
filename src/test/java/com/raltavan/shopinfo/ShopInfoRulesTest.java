/*
 * Checks the rules of the shop detail screen against a local server that runs for the whole class.
 * Each test opens the screen through the Shops helpers, which start it with a shop id and wait
 * until the shop name is filled. It then taps views and reads their visibility, selection, toasts
 * and started intents. Ui.waitFor idles the main looper so that answers from worker threads reach
 * the views before the asserts. The server outlives each test, so whatever it records in one test
 * can be seen in later ones.
 */
package com.raltavan.shopinfo;

import static com.raltavan.shopinfo.Shops.shows;
import static com.raltavan.shopinfo.Shops.start;
import static com.raltavan.shopinfo.Shops.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.CommentActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.test.StubServerRule;
import com.raltavan.utils.GPSInfoProvider;
import com.raltavan.test.Ui;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules, branches and error paths of the shop detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopInfoRulesTest {
    /**
     * The server starts before the first test and stops after the last. Every screen here loads
     * its shop from it.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    /** The arrows step through every running coupon (four here, past the pages the pager keeps attached) and stop at the ends. */
    @Test
    public void couponArrowsReachEveryCoupon() {
        // Shop 5002 has four coupons, so the last page index is 3, and three right taps from page
        // 0 reach it.
        ShopInfoActivity shop = Shops.shop("5002");
        ViewPager pager = shop.findViewById(R.id.vf_shop_info_coupon_viewpager);
        View left = shop.findViewById(R.id.iv_shop_info_left_arrow);
        View right = shop.findViewById(R.id.iv_shop_info_right_arrow);
        // Four pages are more than the pager keeps attached by default (the current page and one
        // on each side), so reaching page 3 shows that later pages are made on demand.
        assertEquals(4, pager.getAdapter().getCount());
        // On the first page the left arrow is GONE, not just invisible.
        assertEquals(View.GONE, left.getVisibility());
        // Each tap must move exactly one page, so after tap i the current item is i, for i from 1
        // to 3.
        for (int i = 1; i <= 3; i++) {
            right.performClick();
            assertEquals(i, pager.getCurrentItem());
        }
        // At page 3, which is the count minus one, the right arrow hides and the left one shows.
        assertEquals(View.GONE, right.getVisibility());
        assertEquals(View.VISIBLE, left.getVisibility());
        // One left tap from page 3 lands on page 2, and the right arrow comes back because the
        // pager is no longer at its end.
        left.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, right.getVisibility());
    }

    /** Rows follow the shop's data: food hides the product button; no budget, reservation or deposit hides those. */
    @Test
    public void rowsFollowTheShopsData() {
        // The popular product button is INVISIBLE, so it keeps its space rather than collapsing.
        ShopInfoActivity food = Shops.shop("5002");
        assertEquals(View.INVISIBLE, food.findViewById(R.id.productImageViewPager).findViewById(R.id.popularProductBtn).getVisibility());
        assertEquals(View.VISIBLE, food.findViewById(R.id.shopResRow).getVisibility());
        // For this shop the reservation and deposit rows show, and the tax-free row is gone.
        assertEquals(View.VISIBLE, food.findViewById(R.id.iv_deposit).getVisibility());
        assertEquals(View.GONE, food.findViewById(R.id.freeTaxRow).getVisibility());

        // Shop 5003 has no budget, reservation or deposit, so those rows collapse to GONE, and so
        // does the add-facility button.
        ShopInfoActivity drugs = Shops.shop("5003");
        assertEquals(View.GONE, drugs.findViewById(R.id.budgetRow).getVisibility());
        assertEquals(View.GONE, drugs.findViewById(R.id.shopResRow).getVisibility());
        assertEquals(View.GONE, drugs.findViewById(R.id.iv_deposit).getVisibility());
        assertEquals(View.GONE, drugs.findViewById(R.id.addFacilityButton).getVisibility());
        // Reviews load on a worker thread, so the no-reviews text is polled for. After it shows,
        // the see-more row must be GONE.
        assertTrue(Ui.waitFor(() -> shows(drugs, drugs.getString(R.string.shop_no_comment))));
        assertEquals(View.GONE, drugs.findViewById(R.id.rl_see_more).getVisibility());
    }

    /** A shop id that is not a number closes the screen; one the server does not know shows the network error view. */
    @Test
    public void badShopIds() {
        // The same intent is reused later, and the second putExtra replaces shopId, so the second
        // screen gets 9999.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class);
        intent.putExtra("shopId", "abc");
        // The screen is already finishing when setup returns, so no waiting is needed.
        assertTrue(start(ShopInfoActivity.class, intent).isFinishing());

        intent.putExtra("shopId", "9999");
        // This uses start rather than Shops.shop, because shop would wait for a name that an
        // unknown id never fills.
        ShopInfoActivity unknown = start(ShopInfoActivity.class, intent);
        View empty = unknown.findViewById(R.id.emptyView);
        // The server's answer for 9999 comes later, so the empty view is polled. The screen stays
        // open to show it.
        assertTrue(Ui.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertFalse(unknown.isFinishing());
    }

    /** Offline, a favourite opens from its saved copy, without the map and reviews; one with no copy opens empty. */
    @Test
    public void offlineFavouriteOpensSavedCopy() {
        // Tapping the star while online makes 5003 a favourite, and the offline screen later opens
        // from the copy saved with it.
        Shops.shop("5003").findViewById(R.id.iv_shop_info_favorite).performClick();
        // A null active network makes the app see no connection for the rest of this test.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class);
        intent.putExtra("shopId", "5003");
        // The screen is opened as if from the favourites list, which together with no network
        // sends it to the saved copy.
        intent.putExtra("intent_form_favorite", true);
        ShopInfoActivity offline = Shops.shop(intent);
        // Name and phone come from the saved copy, since no request can reach the server.
        assertTrue(shows(offline, "Shibuya Drug Mart") && shows(offline, "03-1234-5003"));
        assertEquals(View.GONE, offline.findViewById(R.id.shop_comment).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.mapViewLayout).getVisibility());
        // Offline, the star is disabled, so the favourite cannot be toggled.
        assertFalse(offline.findViewById(R.id.iv_shop_info_favorite).isEnabled());
        // a favourite with no saved copy opens empty
        intent.putExtra("shopId", "5999");
        // Here too start is used, not Shops.shop, because the name stays empty and shop would fail
        // while waiting for it.
        ShopInfoActivity unsaved = start(ShopInfoActivity.class, intent);
        // The wait lets pending work run, and the screen must still be open afterwards.
        assertTrue(Ui.waitFor(() -> !unsaved.isFinishing()));
        assertEquals("", ((TextView) unsaved.findViewById(R.id.tv_shop_info_shopName)).getText().toString());
    }

    /** A second tap takes want-to-go back, on the screen and at the server; went counts apart. */
    @Test
    public void wantToGoTakenBackAndWentApart() {
        Shops.logIn("u-undo");
        // The tap on a first screen records want-to-go at the server. A second screen is then
        // opened so the count is read back from the server.
        Shops.shop("5003").findViewById(R.id.btn_shop_want).performClick();
        ShopInfoActivity shop = Shops.shop("5003");
        View want = shop.findViewById(R.id.btn_shop_want);
        // Want to go (1) with the button selected shows that the earlier mark was loaded.
        assertTrue(Ui.waitFor(() -> shows(shop, "Want to go (1)") && want.isSelected()));
        // A second tap on the selected button withdraws the mark, and then been-there is tapped.
        want.performClick();
        shop.findViewById(R.id.btn_shop_gone).performClick();
        // Want-to-go drops to 0 and deselects at once, while been-there rises to 1, so the two
        // counters change apart.
        assertTrue(shows(shop, "Want to go (0)") && !want.isSelected());
        assertTrue(shows(shop, "Been there (1)"));
        // A third screen reloads from the server, which shows that both the undo and the
        // been-there mark were sent, not only shown.
        ShopInfoActivity again = Shops.shop("5003");
        assertTrue(Ui.waitFor(() -> shows(again, "Been there (1)") && shows(again, "Want to go (0)")));
        assertTrue(again.findViewById(R.id.btn_shop_gone).isSelected());
    }

    /** Logged out, writing a review goes to the login with the review's target. */
    @Test
    public void reviewLoggedOutOpensLogin() {
        ShopInfoActivity shop = Shops.shop("5003");
        // With no user logged in, publishing opens LoginActivity, whose extras carry the review
        // page and the shop id.
        shop.findViewById(R.id.btn_publish_comment).performClick();
        Intent login = started(shop, LoginActivity.class);
        assertEquals("comment_page", login.getStringExtra("from_page"));
        assertEquals("5003", login.getStringExtra("targetId"));
    }

    /** A review needs text and stars, and refuses emoji and garbled text. */
    @Test
    public void reviewRefusesNoStarsEmojiAndGarbledText() {
        // When logged in, publish opens CommentActivity instead of the login.
        Shops.logIn("u-picky");
        ShopInfoActivity shop = Shops.shop("5003");
        shop.findViewById(R.id.btn_publish_comment).performClick();
        // The intent the shop screen started is built into a real CommentActivity so that its
        // checks run.
        CommentActivity write = start(CommentActivity.class, started(shop, CommentActivity.class));
        EditText text = write.findViewById(R.id.cmt_edt_content);
        View publish = write.findViewById(R.id.titleBarRightSubmit);
        text.setText("Nice shop");
        // Text without stars is refused with the please-score toast, so the stars are checked even
        // when there is text.
        publish.performClick();
        assertEquals(write.getString(R.string.cmt_please_score), ShadowToast.getTextOfLatestToast());
        ((RatingBar) write.findViewById(R.id.cmt_rating_bar)).setRating(5);
        // The three texts hold a surrogate-pair emoji, a single-char symbol and two U+FFFD
        // replacement characters. Each must get the same error toast.
        for (String refused : new String[] {"Nice shop \uD83D\uDE00", "Nice \u2764 shop", "Nice \uFFFD\uFFFD shop"}) {
            text.setText(refused);
            publish.performClick();
            // The refused text is the assertion message, so a failure names the input that got
            // through.
            assertEquals(refused, write.getString(R.string.cmt_err_1), ShadowToast.getTextOfLatestToast());
        }
        // Nothing was published, so the writing screen stays open.
        assertFalse(write.isFinishing());
    }

    /** Navigation needs a location provider; without one it only warns. */
    @Test
    public void navigationWithoutLocationOnlyWarns() {
        ShopInfoActivity shop = Shops.shop("5002");
        // Both providers are switched off on the manager held by GPSInfoProvider.
        LocationManager manager = GPSInfoProvider.manager;
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both providers off, the tap only shows the AE0002 toast. A null next activity shows
        // that nothing was started.
        shop.findViewById(R.id.tv_shop_map_navi).performClick();
        assertEquals(shop.getString(R.string.AE0002), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shop).getNextStartedActivity());
    }
}
