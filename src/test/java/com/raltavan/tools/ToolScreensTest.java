package com.raltavan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.AlbumActivity;
import com.raltavan.activity.AlbumDetailNewActivity;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.CurrencyExchangeActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.MediaPlayerActivity;
import com.raltavan.activity.MediaPlayerForWebViewActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The tools: currency exchange from the home shortcut, the in-app browser and the album's video
 * players, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolScreensTest {
    /**
     * As a ClassRule it is applied once around the whole class rather than per test, so every test
     * here shares one server instance.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    /**
     * Starts the app as the launcher would, from the package's launch intent, and returns the home
     * screen once its currency shortcut view exists; the assertion fails the test if that view
     * never appears.
     */
    static MainActivity home() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(Ui.waitFor(() -> main.findViewById(R.id.trans_layout) != null));
        return main;
    }

    /** The next screen the activity started (waiting for worker threads), built from its intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // The wait's result is not asserted; if nothing started, the assertNotNull below reports
        // which screen started nothing.
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // Unlike peek, getNextStartedActivity removes the intent from the shadow's queue, so a
        // later call sees the one after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the returned controller
        // holds a fully shown screen.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper first so a loadUrl posted during setup has run before the last loaded
     * URL is read.
     */
    static String loaded(WebView web) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void theRateShortcutConvertsTheTypedYen() {
        MainActivity main = home();
        main.findViewById(R.id.trans_layout).performClick();
        // The shortcut tap starts the converter, and next builds it from that very intent, so it
        // sees whatever extras the home screen attached.
        CurrencyExchangeActivity rates = next(main, CurrencyExchangeActivity.class).get();
        // no amount yet: every currency at 0
        assertTrue(Ui.waitFor(() -> text(rates, R.id.tv_ce_result).contains("USD  0.00")));
        ((EditText) rates.findViewById(R.id.et_ce_yen)).setText("2500");
        // 2500 yen showing USD 16.75 and KRW 22,750.00 means about 0.0067 USD and 9.1 KRW per yen,
        // formatted to two decimals with thousands grouping; these checks run without a wait, so
        // the result updates synchronously on setText.
        assertTrue(text(rates, R.id.tv_ce_result).contains("USD  16.75"));
        assertTrue(text(rates, R.id.tv_ce_result).contains("KRW  22,750.00"));
    }

    @Test
    public void anAmountKeepsOnlyItsDigits() {
        // a budget handed over keeps its digits only
        Intent budget = new Intent(RuntimeEnvironment.getApplication(), CurrencyExchangeActivity.class).putExtra("MONEY", "¥1,500~");
        // The MONEY extra "¥1,500~" loses its yen sign, comma and tilde on the way into the field.
        CurrencyExchangeActivity rates = Robolectric.buildActivity(CurrencyExchangeActivity.class, budget).setup().get();
        EditText yen = rates.findViewById(R.id.et_ce_yen);
        assertEquals("1500", yen.getText().toString());
        // 1500 × 0.0067 = 10.05, the same per-yen USD rate as the shortcut test; only this first
        // result is awaited, the later ones are read at once.
        assertTrue(Ui.waitFor(() -> text(rates, R.id.tv_ce_result).contains("USD  10.05")));
        // typed letters and signs never reach the amount; emptied, it counts as 0
        yen.getText().replace(0, yen.length(), "3x0-");
        // Replacing the whole text with "3x0-" leaves "30", so the letter and the minus are
        // dropped as they arrive; 30 yen then shows CNY 1.44, about 0.048 per yen.
        assertEquals("30", yen.getText().toString());
        assertTrue(text(rates, R.id.tv_ce_result).contains("CNY  1.44"));
        // Clearing goes through the same text-change path as typing, so the result below is read
        // without a wait.
        yen.getText().clear();
        assertTrue(text(rates, R.id.tv_ce_result).contains("CNY  0.00"));
    }

    @Test
    public void theFlightShortcutOpensTheStandInPageUnderItsTitle() {
        MainActivity main = home();
        main.findViewById(R.id.fly_layout).performClick();
        ActivityController<CommonWebViewActivity> browser = next(main, CommonWebViewActivity.class);
        CommonWebViewActivity web = browser.get();
        // The title is looked for among all texts under the decor view, so the check holds
        // wherever the screen places it.
        assertTrue(Ui.texts(web.getWindow().getDecorView()).contains(web.getString(R.string.service_flight_title)));
        WebView view = web.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1:18080/web/flight", loaded(view));
        // back walks the page history first, then leaves
        shadowOf(view).setCanGoBack(true);
        // onKeyDown is called directly with a back key-down; with canGoBack true the screen calls
        // goBack once on the WebView.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        shadowOf(view).setCanGoBack(false);
        // With canGoBack false the goBack count stays at 1, so this press is not spent on page
        // history.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
    }

    @Test
    public void theBrowserAddsAMissingSchemeAlsoToAShortAddress() {
        // WebURL carries the address and WebURLName the title; this address has a host and port
        // but no scheme.
        Intent bare = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("WebURL", "127.0.0.1:18080/web/use").putExtra("WebURLName", "How to use");
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, bare).setup().get();
        assertEquals("http://127.0.0.1:18080/web/use", loaded(web.findViewById(R.id.web_view)));

        // No WebURLName extra here: the screen still loads its page when the title is missing.
        Intent shortOne = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class).putExtra("WebURL", "a.jp");
        CommonWebViewActivity shortWeb = Robolectric.buildActivity(CommonWebViewActivity.class, shortOne).setup().get();
        // A four-character address still gets the prefix, so no minimum length applies before the
        // scheme is added.
        assertEquals("http://a.jp", loaded(shortWeb.findViewById(R.id.web_view)));
    }

    /** The album's page at the given grid position, opened from the shop's album. */
    private static AlbumDetailNewActivity albumPage(String shopId, int position) {
        // The shop screen fills in its data asynchronously; waiting for a non-empty shop name
        // means that data has arrived before the album is tapped.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ShopInfoActivity.class).putExtra("shopId", shopId);
        ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class, open).setup().get();
        assertTrue(Ui.waitFor(() -> text(shop, R.id.tv_shop_info_shopName).length() > 0));
        shop.findViewById(R.id.iv_shop_info_album).performClick();
        // A negative position means the album tap is expected to open the detail page directly,
        // skipping the grid; shop 5003 is used that way below.
        if (position < 0) {
            return next(shop, AlbumDetailNewActivity.class).get();
        }
        AlbumActivity album = next(shop, AlbumActivity.class).get();
        AbsListView grid = firstGrid(album.getWindow().getDecorView());
        // Asks the adapter for a fresh item view at the position and clicks it instead of a
        // laid-out child, so the position need not be on screen; the item view's own click handler
        // must start the detail page.
        grid.getAdapter().getView(position, null, grid).performClick();
        return next(album, AlbumDetailNewActivity.class).get();
    }

    /**
     * Depth-first search in child order, the view itself included; returns the first AbsListView
     * met, or null when the tree has none, which would make albumPage throw a
     * NullPointerException.
     */
    private static AbsListView firstGrid(View view) {
        if (view instanceof AbsListView) return (AbsListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                AbsListView found = firstGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Picks the first fragment whose root view carries a tag and clicks that view; get() throws
     * NoSuchElementException when no fragment has one, failing the test.
     */
    private static void tapVideo(AlbumDetailNewActivity page) {
        Fragment video = page.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().getTag() != null).findFirst().get();
        video.getView().performClick();
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Advances the main looper by one second of simulated time, running posted tasks and letting
     * ShadowMediaPlayer move through preparation and playback.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void anAlbumVideoPlaysPausesTurnsAndCloses() {
        String url = "http://127.0.0.1:18080/media/kitchen.mp4";
        // MediaInfo(65000, 200) gives this URL a 65 000 ms duration and a 200 ms preparation
        // delay; 65 s formats as 00:01:05 in the duration label checked below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(65000, 200));
        // the album page survives a turn of the phone and still opens its video
        ActivityController<AlbumDetailNewActivity> turned = Robolectric.buildActivity(AlbumDetailNewActivity.class,
                albumPage("5002", 2).getIntent()).setup();
        // recreate() destroys and rebuilds the activity as a configuration change does, so the
        // video tap below runs against the rebuilt instance's fragments.
        turned.recreate();
        AlbumDetailNewActivity page = turned.get();
        tapVideo(page);
        ActivityController<MediaPlayerActivity> controller = next(page, MediaPlayerActivity.class);
        MediaPlayerActivity player = controller.get();
        try {
            // Each poll settles one second first, so the 200 ms preparation completes and the
            // duration label fills within the first rounds.
            assertTrue(Ui.waitFor(() -> {
                settle();
                return " / 00:01:05".equals(text(player, R.id.durationTimeView));
            }));
            // The pause control showing means playback started on its own once preparation
            // finished.
            assertTrue(visible(player, R.id.pauseView));
            settle();
            // Pause and play swap each other's visibility; the settle before each tap lets queued
            // player callbacks run first.
            player.findViewById(R.id.pauseView).performClick();
            assertTrue(visible(player, R.id.playView));
            settle();
            player.findViewById(R.id.playView).performClick();
            assertTrue(visible(player, R.id.pauseView));
            settle();
            // The screen-switch control asks for landscape on the activity itself.
            player.findViewById(R.id.screenSwitchView).performClick();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
            settle();
            player.findViewById(R.id.backView).performClick();
            assertTrue(player.isFinishing());
        } finally {
            // Runs whether or not an assertion failed, so the player screen always goes through
            // its pause, stop and destroy callbacks.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aWebVideoOpensItsPageAndABrokenVideoSaysSo() {
        // Position -1: shop 5003's album opens straight onto its detail page, whose video opens in
        // the web player.
        AlbumDetailNewActivity page = albumPage("5003", -1);
        tapVideo(page);
        MediaPlayerForWebViewActivity web = next(page, MediaPlayerForWebViewActivity.class).get();
        assertEquals("http://127.0.0.1:18080/web/video/5003", loaded(web.findViewById(R.id.media_web_view)));
        web.onBackPressed();
        assertTrue(web.isFinishing());

        // a video that fails while playing: the error is shown and loading stops
        String url = "http://127.0.0.1:18080/media/broken.mp4";
        // A 30 000 ms duration and 100 ms preparation, then an error 1000 ms into playback with
        // what = MEDIA_ERROR_UNKNOWN and extra = MEDIA_ERROR_IO.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 100);
        info.scheduleErrorAtOffset(1000, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, android.media.MediaPlayer.MEDIA_ERROR_IO);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        // Opened directly with the MEDIA_URL extra; no album path is needed for this case.
        ActivityController<MediaPlayerActivity> controller = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MediaPlayerActivity.class).putExtra("MEDIA_URL", url)).setup();
        try {
            // Settling on each poll advances playback past the 1000 ms error offset, after which
            // the latest toast must carry the player's error text.
            assertTrue(Ui.waitFor(() -> {
                settle();
                return "视频播放错误".equals(ShadowToast.getTextOfLatestToast());
            }));
            // After the error the loading indicator is gone from the layout, not left showing.
            assertEquals(View.GONE, controller.get().findViewById(R.id.loadingView).getVisibility());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
