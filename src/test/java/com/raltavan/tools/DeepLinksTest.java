/*
 * Feeds link texts to ScanActivity the way the QR scanner hands on a result, then checks which
 * intent each one starts and the extras it carries. For a product link it also follows the product
 * page through to its shop. The parser, RaltavanDeepLinkUtils.getLinkInfo, is checked directly,
 * case by case, for the type and target ids under each host. Position sends are checked in the log
 * that PushApi keeps at the server, counting only entries added after a test begins, and in the
 * private queue of SendMyPositionAsyncTask, read by reflection.
 */
package com.raltavan.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.activity.ChatHistoryListActivity;
import com.raltavan.activity.EventListActivity;
import com.raltavan.activity.FeatureFolderActivity;
import com.raltavan.activity.FeatureShopActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.ProductDetailActivity;
import com.raltavan.activity.ScanActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.activity.SpecialEditionActivity;
import com.raltavan.api.model.EventParamModel;
import com.raltavan.api.model.Feature;
import com.raltavan.api.model.User;
import com.raltavan.apithread.SendMyPositionAsyncTask;
import com.raltavan.app.App;
import com.raltavan.data.RaltavanDeepLinkData;
import com.raltavan.data.SettingsEntity;
import com.raltavan.logic.UpdateLocationLogic;
import com.raltavan.server.PushApi;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.utils.Constants;
import com.raltavan.utils.PropertyUtils;
import com.raltavan.utils.RaltavanDeepLinkUtils;
import com.raltavan.zxing.CaptureActivity;
import com.zenvora.android.framework.convenient.database.util.DatabaseUtil;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Deep links (scanned, as the QR scanner hands them on) open their screens; the link parser's rules;
 * my position sent as screens start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest {
    /**
     * The product page and the position sends call this server, so it runs for the whole class.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    /** The screen a scanned text opens, or null. */
    private static Intent scan(String text) {
        // The link text travels in CaptureActivity's result extra, as the scanner passes it to
        // ScanActivity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra(CaptureActivity.EXTRA_SCAN_RESULT, text);
        // Setup runs the whole start, so any screen the link opens has already been recorded when
        // it returns.
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        // The result is null when the link opens nothing, and the refused-link checks rely on
        // that.
        return shadowOf(scanner).getNextStartedActivity();
    }

    /**
     * Only the class names are compared, and the extras are checked separately.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aScannedProductLinkOpensTheProductAndItsShop() {
        // The product link opens ProductDetailActivity, which is then built for real so that it
        // loads product 411.
        Intent product = scan("raltavan://product/pd-411");
        assertOpens(ProductDetailActivity.class, product);
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, product).setup().get();
        // The page loads on a worker thread, so the shop name is polled. The product name is then
        // checked without waiting.
        assertTrue(Ui.waitFor(() -> Ui.texts(page.getWindow().getDecorView()).contains("Shibuya Drug Mart")));
        assertTrue(Ui.texts(page.getWindow().getDecorView()).contains("目薬"));
        // The shop button passes the product's shop, 5003, as a string id.
        page.findViewById(R.id.btn_product_detail_shop).performClick();
        Intent shop = shadowOf(page).getNextStartedActivity();
        assertOpens(ShopInfoActivity.class, shop);
        assertEquals("5003", shop.getStringExtra("shopId"));
    }

    @Test
    public void eachKindOfLinkOpensItsScreenAndChatAsksForLoginFirst() {
        // The text area-13-1301 splits on its dashes into the first-level area 13 and the
        // second-level area 1301.
        Intent area = scan("raltavan://area/area-13-1301");
        assertOpens(SpecialEditionActivity.class, area);
        assertEquals("13", area.getStringExtra("FEATURE_AREA_ONE_ID"));
        assertEquals("1301", area.getStringExtra("FEATURE_AREA_TWO_ID"));
        // The sl- prefix opens a feature's shop list with a string id, while fl- opens a folder
        // that carries a whole Feature object whose id is the int 237.
        Intent shops = scan("raltavan://feature/sl-12");
        assertOpens(FeatureShopActivity.class, shops);
        assertEquals("12", shops.getStringExtra("FEATUREID"));
        Intent folder = scan("raltavan://feature/fl-237");
        assertOpens(FeatureFolderActivity.class, folder);
        assertEquals(237, ((Feature) folder.getSerializableExtra("FEATURE")).getFeatureId());
        // In the query, a=13 is the area, df=20240601 becomes 2024-06-01, dt=202406 is too short
        // and is left out, and c=2 is the category.
        Intent events = scan("raltavan://events?a=13&df=20240601&dt=202406&c=2");
        assertOpens(EventListActivity.class, events);
        EventParamModel filter = (EventParamModel) events.getSerializableExtra(EventParamModel.class.getSimpleName());
        assertEquals("13", filter.getAreaIdByLevel1());
        assertEquals("2024-06-01", filter.getStartDate());
        assertNull(filter.getEndDate());
        assertEquals("2", filter.getCategoryId());

        // With no saved user, chat goes to the login first, marked with the chat list as where it
        // came from.
        Intent login = scan("raltavan://chat");
        assertOpens(LoginActivity.class, login);
        assertEquals("chat_list_page", login.getStringExtra("from_page"));
        // Saving a user makes the same link go straight to the chat history.
        User user = new User();
        user.setUserID("u-link");
        PropertyUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        assertOpens(ChatHistoryListActivity.class, scan("raltavan://chat"));
        // a folder link whose id is no number opens nothing
        assertNull(scan("raltavan://feature/fl-new"));
    }

    private static RaltavanDeepLinkData link(String uri) {
        // Android's Uri parses the text, so the parser gets the same type that a real link gives.
        return RaltavanDeepLinkUtils.getLinkInfo(Uri.parse(uri));
    }

    @Test
    public void theParserReadsTypeAndTargetsByHost() {
        // A null Uri yields null, not an empty link.
        assertNull(RaltavanDeepLinkUtils.getLinkInfo(null));
        // Under feature, the prefixes a, pl and an unknown zz give types 1, 3 and 0, and each
        // keeps its id. An extra dash segment, as in a-7-1, drops the target. A prefix wrong for
        // its host (pd under shop, zone under area) gives type 0 and no target. Chat's target is
        // its type number, 8. An events path keeps its whole segment, e-31.
        String[][] cases = {
                // uri, type, target, second target
                {"raltavan://feature/a-7", "1", "7", null},
                {"raltavan://feature/pl-8", "3", "8", null},
                {"raltavan://feature/zz-9", "0", "9", null},
                {"raltavan://feature/a-7-1", "0", null, null},
                {"raltavan://shop/sd-5002", "4", "5002", null},
                {"raltavan://shop/pd-5002", "0", null, null},
                {"raltavan://product/pd-401", "5", "401", null},
                {"raltavan://area/area-26", "7", "26", null},
                {"raltavan://area/area-26-2602", "7", "26", "2602"},
                {"raltavan://area/zone-26", "0", null, null},
                {"raltavan://chat/anything", "8", "8", null},
                {"raltavan://events/e-31", "10", "e-31", null},
                {"raltavan://events", "9", null, null},
                {"raltavan://unknown/sd-1", "0", null, null},
        };
        // The uri is the assertion message, so a failure names its case.
        for (String[] c : cases) {
            RaltavanDeepLinkData data = link(c[0]);
            assertEquals(c[0], Integer.parseInt(c[1]), data.getLinkType());
            assertEquals(c[0], c[2], data.getLinkTargetID());
            assertEquals(c[0], c[3], data.getLinkTargetID2());
        }
        // a query makes an event search; dates too short are left out
        EventParamModel search = link("raltavan://events?df=2024").getEventParamModel();
        // A query alone gives TYPE_EVENT, even when its only date is too short, and df=2024 leaves
        // the start date null. A bare events link has no search model at all.
        assertEquals(RaltavanDeepLinkUtils.TYPE_EVENT, link("raltavan://events?df=2024").getLinkType());
        assertNull(search.getStartDate());
        assertNull(link("raltavan://events").getEventParamModel());
    }

    private static Location at(double lat, double lng) {
        // Builds a network-provider location at the given point, timed now.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    /** The newest position the stand-in logged after the first skip entries, or null. */
    private static Map<String, String> lastPosition(int skip) {
        // The lock matches the one the tests take on PushApi.LOG. Scanning from the end returns
        // the newest updateLocation at index skip or later.
        synchronized (PushApi.LOG) {
            for (int i = PushApi.LOG.size() - 1; i >= skip; i--) {
                if ("updateLocation".equals(PushApi.LOG.get(i).get("kind"))) return PushApi.LOG.get(i);
            }
        }
        return null;
    }

    /** The action flags whose position send is still under way; a screen's start is refused while its flag is listed. */
    @SuppressWarnings("unchecked")
    private static List<String> pendingSends() throws ReflectiveOperationException {
        // The private static list is found by name, so renaming it breaks this lookup at run time.
        Field queue = SendMyPositionAsyncTask.class.getDeclaredField("taskQueueList");
        queue.setAccessible(true);
        // Reflection returns the live list, so a wait on isEmpty sees the task remove its flag.
        return (List<String>) queue.get(null);
    }

    @Test
    public void screensSendMyPositionOnStartEvenAfterARunWithoutPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the token stored on an earlier run, in the database that the start opens
        App.getInstance().applicationInit();
        // The settings row holds only the token t-pos and is saved before any screen starts.
        DatabaseUtil.saveOrUpdate(new Gson().fromJson("{\"token\":\"t-pos\"}", SettingsEntity.class));
        // the permission instructions were agreed to on an earlier run
        app.getSharedPreferences(Constants.SHAREDPREFERENCES_FILE_KEY_NAME_PERMISSION_INSTRUCTIONS_AGREE, Context.MODE_PRIVATE).edit()
                .putBoolean(Constants.SHAREDPREFERENCES_KEY_NAME_PERMISSION_INSTRUCTIONS_AGREE, true).commit();
        // skip is the log size at this point, so entries from earlier tests on the shared server
        // are ignored.
        int skip;
        synchronized (PushApi.LOG) {
            skip = PushApi.LOG.size();
        }
        // App.permissionInstructionsAgree is static and outlives this test's activities, so it is
        // reset whatever the outcome.
        try {
            // no location permission: the send goes ahead with no place
            Robolectric.buildActivity(MainActivity.class).setup();
            // The log text is the failure message and lists what the server did receive.
            assertTrue(PushApi.LOG.toString(), Ui.waitFor(() -> lastPosition(skip) != null));
            // Without permission, the location is an empty string and the action is 0.
            assertEquals("", lastPosition(skip).get("location"));
            assertEquals("0", lastPosition(skip).get("action"));
            // the stand-in logs before it answers; the run ends when it releases its flag
            List<String> pending = pendingSends();
            // The wait ensures the first send has ended before the second start, since a start
            // whose flag is still queued is refused.
            assertTrue(Ui.waitFor(pending::isEmpty));

            // granted: the next screen's start takes one network fix and sends it
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            Robolectric.buildActivity(MainActivity.class).setup();
            // The location is offered again on every poll, so it still arrives if the request only
            // begins listening after the start. The wait ends when the newest logged position is
            // 35.6581,139.7017.
            assertTrue(Ui.waitFor(() -> {
                shadowOf(lm).simulateLocation(at(35.6581, 139.7017));
                return "35.6581,139.7017".equals(lastPosition(skip).get("location"));
            }));
        } finally {
            // The reset runs whether the asserts pass or fail.
            App.permissionInstructionsAgree = false;
        }
    }

    @Test
    public void updateLocationWithoutAFixSendsNothingAndAnswersNull() {
        // no fix known yet, and no permission to get one
        int before;
        synchronized (PushApi.LOG) {
            // before is the current log size, so any new request would show up as growth.
            before = PushApi.LOG.size();
        }
        // The array starts with a non-null value, so the wait can tell a null answer from no
        // answer yet.
        Object[] answer = {"none"};
        // The handler runs on the main looper that Ui.waitFor idles, so the answer is delivered
        // during the wait.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                answer[0] = msg.obj;
            }
        };
        UpdateLocationLogic logic = new UpdateLocationLogic(RuntimeEnvironment.getApplication(), handler);
        logic.setToken("t1");
        logic.start();
        // With a token set, no location known and no permission, the logic answers with a null
        // message object.
        assertTrue(Ui.waitFor(() -> answer[0] == null));
        synchronized (PushApi.LOG) {
            // An unchanged log size shows that no request reached the server.
            assertEquals(before, PushApi.LOG.size());
        }
    }
}
