/*
 * Opens the special edition screen, either from the home tab's area tile or directly with area
 * ids, and checks its shop list and its title-bar menu of sub-areas. shops counts the list
 * adapter's rows, title reads the title bar, and menu returns the latest popup, which tapMenu
 * searches by row text. The direct-start tests first write the area list into shared preferences
 * with saveAreas, where the screen is expected to find its area names and sub-areas.
 */
package com.raltavan.feature;

import static com.raltavan.feature.FeatureScreensTest.follow;
import static com.raltavan.feature.FeatureScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.MainActivity;
import com.raltavan.activity.ShopInfoActivity;
import com.raltavan.activity.SpecialEditionActivity;
import com.raltavan.fragment.TopFragment;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.utils.SharedPreferencesUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The special edition of a feature area, reached from the home tab's area tile: the shops inside
 * the area's box, and the menu of the area's sub-areas (the list the home tab cached).
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialEditionTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    private static int shops(Activity screen) {
        ListView list = screen.findViewById(R.id.lv_special_edition);
        return list.getAdapter().getCount();
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.titleBarTitle)).getText().toString();
    }

    private static PopupWindow menu() {
        // Always the most recent popup, so after a title tap it is the area menu.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the menu row of the area with the name. */
    private static void tapMenu(String name) {
        ListView rows = menu().getContentView().findViewById(R.id.listView);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            TextView row = rows.getAdapter().getView(i, null, rows).findViewById(R.id.textView);
            if (name.contentEquals(row.getText())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no menu row " + name);
    }

    @Test
    public void theAreaTileOpensItsShopsAndTheMenuSwitchesToASubArea() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        // Waits until the home tab shows its area name, so the tile's area is loaded before the
        // button is tapped.
        assertTrue(Ui.waitFor(() -> "東京".contentEquals(((TextView) main.findViewById(R.id.area_name)).getText())));
        main.findViewById(R.id.btn_feature).performClick();
        Activity edition = follow(main);
        assertTrue(edition instanceof SpecialEditionActivity);
        assertEquals("東京", title(edition));
        // the 22 Tokyo shops of top_shops.json
        assertTrue(Ui.waitFor(() -> shops(edition) == 22));

        // Tapping the title opens the sub-area menu as a popup.
        edition.findViewById(R.id.titleBarTitle).performClick();
        assertTrue(menu().isShowing());
        tapMenu("渋谷");
        // Choosing a row closes the menu, retitles the screen with that area and reloads its
        // shops.
        assertFalse(menu().isShowing());
        assertEquals("渋谷", title(edition));
        assertTrue(Ui.waitFor(() -> shops(edition) == 1));
        ListView list = edition.findViewById(R.id.lv_special_edition);
        // Tapping the only shop row starts ShopInfoActivity. Only the target class of the intent
        // is checked.
        list.getAdapter().getView(0, null, list).performClick();
        Intent shop = shadowOf(edition).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), shop.getComponent().getClassName());
    }

    @Test
    public void aSubAreaOpensWithItsSiblingsInTheMenuAndAnEmptyOneShowsNoShops() {
        // Without the cached list the screen would have no area names or siblings to show.
        saveAreas();
        SpecialEditionActivity kyoto = start(SpecialEditionActivity.class,
                new Intent().putExtra("FEATURE_AREA_ONE_ID", "26").putExtra("FEATURE_AREA_TWO_ID", "2602"));
        assertEquals("嵐山", title(kyoto));
        assertTrue(Ui.waitFor(() -> shops(kyoto) == 1));
        kyoto.findViewById(R.id.titleBarTitle).performClick();
        ListView rows = menu().getContentView().findViewById(R.id.listView);
        // Kyoto and its three sub-areas
        assertEquals(4, rows.getAdapter().getCount());
        tapMenu("清水");
        assertEquals("清水", title(kyoto));
        // The chosen sub-area has no shops, so the list empties.
        assertTrue(Ui.waitFor(() -> shops(kyoto) == 0));
    }

    @Test
    public void anUnknownAreaShowsNothing() {
        saveAreas();
        // Id "99" is not in the cached list, so the title stays empty and no shops load.
        SpecialEditionActivity unknown = start(SpecialEditionActivity.class, new Intent().putExtra("FEATURE_AREA_ONE_ID", "99"));
        // Runs queued main-looper work first, so the empty checks are not made before the screen
        // has finished.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", title(unknown));
        assertEquals(0, shops(unknown));
    }

    /** The area list as the home tab caches it. */
    private static void saveAreas() {
        StringBuilder json = new StringBuilder();
        // The path is relative to the working directory. The \A delimiter makes next() return the
        // whole file as one token.
        try (java.util.Scanner in = new java.util.Scanner(new java.io.File("stubs/server/data/top_areas.json"), "UTF-8")) {
            json.append(in.useDelimiter("\\A").next());
        } catch (java.io.FileNotFoundException e) {
            // A missing data file fails the test at once.
            throw new AssertionError(e);
        }
        // Stored under the key TopFragment uses for its cached area list.
        SharedPreferencesUtil.saveToFile(RuntimeEnvironment.getApplication(), TopFragment.FEATURE_AREA_ALL, json.toString());
    }
}
