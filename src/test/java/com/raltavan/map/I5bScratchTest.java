package com.raltavan.map;

import android.support.v4.app.FragmentActivity;
import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.app.MapDataApplication;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class I5bScratchTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    @Test
    public void timing() {
        long t0 = System.currentTimeMillis();
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("I5B setup " + (System.currentTimeMillis() - t0));
        activity.findViewById(R.id.tab_map).performClick();
        System.out.println("I5B click " + (System.currentTimeMillis() - t0) + " lat=" + MapDataApplication.MY_LOCATION_LAT);
        Ui.waitFor(() -> MapDataApplication.MY_LOCATION_LAT != -1);
        System.out.println("I5B located " + (System.currentTimeMillis() - t0) + " lat=" + MapDataApplication.MY_LOCATION_LAT);
        activity.findViewById(R.id.mapSwitchButton).performClick();
        Ui.waitFor(() -> MapTabTest.listShows(activity, "Menya Kaze Ramen"));
        long t1 = System.currentTimeMillis();
        FragmentActivity a2 = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("I5B setup2 " + (System.currentTimeMillis() - t1));
        System.out.println("I5B listed " + (System.currentTimeMillis() - t0) + MapTabTest.names(MapTabTest.shopList(activity)));
    }
}
