package com.raltavan.transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.RouteListActivity;
import com.raltavan.activity.TransitActivity;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The transit jobs, from the home shortcut through the route screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransitJobsTest {
    static { org.robolectric.shadows.ShadowLog.stream = System.out; }
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    @Test
    public void searchFromHomeShortcut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(main.getWindow().getDecorView()).contains("Late-night ramen in Shinjuku")));
        main.findViewById(R.id.bus_layout).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TransitActivity transit = Robolectric.buildActivity(TransitActivity.class, intent).setup().get();
        transit.findViewById(R.id.btn_departure).performClick();
        EditText departure = transit.findViewById(R.id.txt_departure);
        departure.setText("shin");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Ui.waitFor(() -> popup() != null && popup().isShowing()));
        PopupWindow popup = popup();
        ListView list = popup.getContentView().findViewById(R.id.lv_station);
        System.out.println(Ui.texts(list));
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
