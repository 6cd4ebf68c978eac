/*
 * Covers two paths: ScanActivity, given a decoded text in its intent, finishes during setup and
 * starts a screen chosen from that text; UpdateLocationLogic reads the last known network
 * position, sends it with a token and answers through a Handler. The scan helper returns the
 * started intent, which is null when nothing was started. The location test saves token t1 first
 * and reads what the server logged in PushApi.LOG.
 */
package com.raltavan.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.raltavan.activity.CommonWebViewActivity;
import com.raltavan.activity.ScanActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.app.App;
import com.raltavan.data.SettingsEntity;
import com.raltavan.logic.UpdateLocationLogic;
import com.raltavan.server.PushApi;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.zxing.CaptureActivity;
import com.zenvora.android.framework.convenient.database.util.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The QR scanner fed by the camera stand-in (a decoded link opens its screen) and the position
 * sent by UpdateLocationLogic.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    /**
     * The scanner gets its result in the intent extra, so no camera is involved; it must be
     * finishing once setup ends, and the intent it started is returned, or null if there is none.
     */
    private static Intent scan(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra(CaptureActivity.EXTRA_SCAN_RESULT, text);
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        assertTrue(scanner.isFinishing());
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void aScannedShopLinkOpensTheShopAndAWebAddressTheBrowser() {
        // The "sd-" prefix is dropped from the path, so sd-5001 yields shop id "5001".
        Intent shop = scan("raltavan://shop/sd-5001");
        assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("5001", shop.getStringExtra("shopId"));
        // An http address goes unchanged to the web view screen under WebURL.
        Intent web = scan("http://127.0.0.1:18080/web/use");
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/web/use", web.getStringExtra("WebURL"));
        // a link of no known kind, or plain text, opens nothing
        assertNull(scan("raltavan://shop/xx-5001"));
    }

    @Test
    public void myPositionIsSentAndAFailureReachesTheHandlerAsNull() throws Exception {
        App.getInstance().applicationInit();
        DatabaseUtil.saveOrUpdate(new Gson().fromJson("{\"token\":\"t1\"}", SettingsEntity.class));
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(35.68);
        here.setLongitude(139.76);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The network provider is enabled and a last known fix at 35.68, 139.76 is set, so the
        // logic finds a position without waiting for updates.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        List<Object> answers = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Failed sends arrive with a null obj, which is stored as the string "null" so the
                // second answer can be compared by value.
                answers.add(msg.obj == null ? "null" : msg.obj);
            }
        };
        UpdateLocationLogic sent = new UpdateLocationLogic(RuntimeEnvironment.getApplication(), handler);
        sent.setToken("t1");
        // With token t1 the request succeeds: the handler gets a ResponseInfo, and the server logs
        // the position as "lat,lng", here "35.68,139.76".
        sent.start();
        assertTrue(Ui.waitFor(() -> answers.size() == 1));
        assertNotNull(((com.raltavan.api.model.ResponseInfo) answers.get(0)));
        // The last LOG entry belongs to this request; it is read under the log's lock.
        synchronized (PushApi.LOG) {
            assertEquals("35.68,139.76", PushApi.LOG.get(PushApi.LOG.size() - 1).get("location"));
        }
        UpdateLocationLogic refused = new UpdateLocationLogic(RuntimeEnvironment.getApplication(), handler);
        // An empty token makes the send fail, and that failure reaches the handler as a message
        // with a null obj.
        refused.setToken("");
        refused.start();
        assertTrue(Ui.waitFor(() -> answers.size() == 2));
        assertEquals("null", answers.get(1));
    }
}
