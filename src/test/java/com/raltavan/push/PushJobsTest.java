/*
 * Sends push-library broadcasts to the app's own package and checks what follows. A bind reaches
 * the server's channel map; messages are stored, then notified while the app is in the background
 * or shown as a dialog when MainActivity is on top; the history logs a read; and a login-only push
 * is checked. The last test fires the next scheduled alarm, feeds a GPS fix and waits for local
 * push notifications. Before each test the app is initialised and a settings row with token t1 is
 * saved. Server effects are read from the static PushApi.CHANNELS and PushApi.LOG, the latter
 * under its lock, and waits are polled with Ui.waitFor.
 */
package com.raltavan.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.activity.LocalPushDialogActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.PushHistoryListActivity;
import com.raltavan.activity.PushtipsActivity;
import com.raltavan.activity.RaltavanBaseActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.api.model.PushInfoModel;
import com.raltavan.app.App;
import com.raltavan.data.SettingsEntity;
import com.raltavan.server.PushApi;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.utils.PremiumJumpLoginUtils;
import com.zenvora.android.framework.convenient.database.util.DatabaseUtil;

import com.baidu.android.pushservice.PushMessageReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Push through the Baidu push stand-in (bind, a message in the background and in front, the push
 * history) and local pushes from the awaken-location alarm, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    private Application app;

    @Before
    public void storeTheSettingsToken() {
        app = RuntimeEnvironment.getApplication();
        App.getInstance().applicationInit();
        // The token t1 saved here is the key under which the bind test later finds the channel in
        // PushApi.CHANNELS.
        DatabaseUtil.saveOrUpdate(new Gson().fromJson("{\"token\":\"t1\"}", SettingsEntity.class));
    }

    private void send(Intent intent) {
        // setPackage limits the broadcast to this app's receivers; idling the main looper then
        // runs onReceive, and anything it posts, before the test checks results.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent message(String json) {
        // Wraps a raw payload in the message action without validating it, so "not json" reaches
        // the receiver unchanged.
        return new Intent(PushMessageReceiver.ACTION_MESSAGE).putExtra(PushMessageReceiver.EXTRA_MESSAGE, json);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Makes ActivityManager report MainActivity as the top task; the following messages count as
     * arriving in front and lead to a dialog instead of a notification.
     */
    private void inFront() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /**
     * Returns the first LOG entry whose kind matches, or null if none has arrived yet, so it works
     * as a polling condition; the lock keeps the scan apart from entries being appended.
     */
    private static Map<String, String> logged(String kind) {
        synchronized (PushApi.LOG) {
            for (Map<String, String> entry : PushApi.LOG) {
                if (kind.equals(entry.get("kind"))) return entry;
            }
        }
        return null;
    }

    /**
     * Loads the activity class named by the intent's component, so a notification's saved intent
     * or a started intent can be opened as its real screen; the intent must carry an explicit
     * component.
     */
    private static Activity build(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void pushesAreBoundStoredNotifiedShownAndReadFromTheHistory() throws Exception {
        // The bind carries channel ch-9 and user bu-9; the server files them under the stored
        // token t1 with the channel at index 0.
        send(new Intent(PushMessageReceiver.ACTION_RECEIVE).putExtra(PushMessageReceiver.EXTRA_METHOD, "bind")
                .putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, "ch-9").putExtra(PushMessageReceiver.EXTRA_USER_ID, "bu-9"));
        assertTrue(Ui.waitFor(() -> PushApi.CHANNELS.containsKey("t1")));
        assertEquals("ch-9", PushApi.CHANNELS.get("t1")[0]);

        // Collects the unread flag from each unread-message broadcast, taking false when the extra
        // is missing.
        List<Boolean> unread = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                unread.add(intent.getBooleanExtra(RaltavanBaseActivity.INTENT_HAS_UNREAD_MESSAGE_STATE, false));
            }
        }, new IntentFilter(RaltavanBaseActivity.INTENT_UNREAD_MESSAGE_FOR_PUSH));
        // a message that is not JSON is dropped
        send(message("not json"));
        // in the background: a notification that opens MainActivity
        send(message("{\"pushId\":\"p1\",\"type\":\"1\",\"title\":\"Ramen week\",\"content\":\"Half price noodles\",\"id\":5002}"));
        // Exactly one broadcast, flagged true: the text that is not JSON sent none, and the first
        // real message sent one.
        assertEquals(Collections.singletonList(true), unread);
        assertEquals(1, notifications().size());
        // Reads back the intent the notification would start: MainActivity with the parsed message
        // under the PUSH extra.
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p1", ((com.raltavan.api.model.PushMessage) open.getSerializableExtra("PUSH")).getPushId());

        // in front: the push dialog
        inFront();
        send(message("{\"pushId\":\"p2\",\"type\":\"1\",\"title\":\"Lockers open\",\"content\":\"Space at Shinjuku\",\"id\":5001}"));
        // The next started activity must be PushtipsActivity; it is built for real to check that
        // it shows the message title.
        Intent tips = shadowOf(app).getNextStartedActivity();
        assertEquals(PushtipsActivity.class.getName(), tips.getComponent().getClassName());
        Activity dialog = build(tips);
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("Lockers open"));

        // both are stored; the history opens one and logs the read with the last position
        app.getSharedPreferences(com.raltavan.utils.GoogleMapUtil.SHARED_PREFERENCES_LOCATION, Context.MODE_PRIVATE).edit()
                .putString("Latitude", "35.68").putString("Longitude", "139.70").commit();
        PushHistoryListActivity history = Robolectric.buildActivity(PushHistoryListActivity.class).setup().get();
        ListView list = history.findViewById(R.id.lv_push_history);
        // Both p1 and p2 were stored; the logged push_id below shows that position 1 holds p1, the
        // earlier message.
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(Ui.waitFor(() -> logged("pushRead") != null));
        assertEquals("p1", logged("pushRead").get("push_id"));
        assertEquals("35.68", logged("pushRead").get("gps_latitude"));
        // Polls the database until the stored "Ramen week" row is marked clicked, returning false
        // while it is missing or unclicked.
        assertTrue(Ui.waitFor(() -> {
            for (PushInfoModel m : DatabaseUtil.findAll(PushInfoModel.class, null)) {
                if ("Ramen week".equals(m.getTitle())) return m.isClicked();
            }
            return false;
        }));
    }

    @Test
    public void aTappedMembersOnlyPushAsksForTheLoginBeforeItsShop() throws Exception {
        // needLogin is true and nothing is set in front, so the message becomes a notification
        // whose intent is opened as MainActivity.
        send(message("{\"pushId\":\"p4\",\"type\":\"1\",\"title\":\"Members' night\",\"content\":\"Free gyoza\",\"id\":5002,\"needLogin\":true}"));
        Activity main = build(shadowOf(notifications().get(0).contentIntent).getSavedIntent());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The shop screen travels inside the login intent under EXTRA_JUMP_INTENT, carrying shop
        // id 5002 from the message's id field.
        Intent shop = login.getParcelableExtra(PremiumJumpLoginUtils.EXTRA_JUMP_INTENT);
        assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("5002", shop.getStringExtra("shopId"));
    }

    // the receiver reads the paused clock, so both shops are shown in the same millisecond
    @Test
    @Config(instrumentedPackages = "com.raltavan.push.receiver")
    public void theAwakenAlarmFetchesTheLocalPushesAroundTheFixAndNotifiesThem() throws Exception {
        // The permissions and an enabled GPS provider are set before the alarm fires, so the
        // location request it triggers can go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Sends the next scheduled alarm's PendingIntent as if the alarm had gone off; idling then
        // runs the receiver that asks for a location.
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.6870);
        fix.setLongitude(139.7010);
        // The fix is timed now so that it counts as current when simulateLocation hands it to the
        // registered listeners.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // the two shops within reach, each shown 3 s after it arrived
        assertTrue(Ui.waitFor(() -> {
            // The main looper's clock only moves when idled, so each poll advances it 500 ms until
            // the two notifications, each delayed 3 s, come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return notifications().size() == 2;
        }));
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // A notified local push opens MainActivity with transition_from "1"; the dialog's read
        // below logs "3" instead.
        assertEquals("1", open.getStringExtra("transition_from"));

        // in front, the dialog: "View" logs the read
        inFront();
        // Resends the first notified push, taken from the notification intent's LocalPush extra,
        // as a one-item list under LOCAL_PUSH.
        Intent again = new Intent(com.raltavan.push.receiver.LocalPushReceiver.ACTION)
                .putExtra("LOCAL_PUSH", new ArrayList<>(Collections.singletonList(open.getSerializableExtra("LocalPush"))));
        send(again);
        // Four seconds covers the 3 s delay before a received push is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalPushDialogActivity.class.getName(), shown.getComponent().getClassName());
        Activity dialog = build(shown);
        dialog.findViewById(R.id.btn_push_view).performClick();
        assertTrue(Ui.waitFor(() -> logged("localPushRead") != null));
        assertEquals("3", logged("localPushRead").get("transition_from"));
    }
}
