package com.raltavan.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.api.model.Shop;
import com.raltavan.app.MapDataApplication;
import com.raltavan.fragment.MapSwitchFragment;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The map tab: shops of the 5 km range around the position (Tokyo when none comes) on the map and
 * in the shop list.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTabTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    static MapSwitchFragment openMapTab(FragmentActivity activity) {
        // the map's records as a new start has them, whatever an earlier test class chose
        MapDataApplication.resetRecords();
        MapDataApplication.MY_LOCATION_LAT = -1;
        activity.findViewById(R.id.tab_map).performClick();
        MapSwitchFragment tab = (MapSwitchFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MapSwitchFragment.class.getName());
        assertTrue(Ui.waitFor(() -> MapDataApplication.MY_LOCATION_LAT != -1));
        return tab;
    }

    static ListView shopList(Activity activity) {
        return (ListView) activity.findViewById(R.id.lv_map_shops);
    }

    /** Lays the screen out (the looper alone draws no frames) and reads the list's rows. */
    static List<String> rows(Activity activity, ListView list) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return Ui.texts(list);
    }

    /** The names of the shops the list holds. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Shop) names.add(((Shop) item).getShopName());
        }
        return names;
    }

    static boolean listShows(Activity activity, String name) {
        return names(shopList(activity)).contains(name);
    }

    @Test
    public void mapTabListsTheShopsAroundThePosition() {
        FragmentActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        openMapTab(activity);
        activity.findViewById(R.id.mapSwitchButton).performClick();
        assertTrue(Ui.waitFor(() -> listShows(activity, "Menya Kaze Ramen")));
        assertTrue("rows laid out on screen", Ui.rowsShown(shopList(activity)));
        List<String> shopNames = names(shopList(activity));
        assertFalse("Asakusa lies outside the 5 km range: " + shopNames, shopNames.contains("Kaminarimon Senbei"));
    }
}
