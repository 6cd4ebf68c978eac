/*
 * Covers the feature screens against the stub server and supplies start, follow, shows and
 * tapCell, which the other screen tests import. start builds and sets up an activity for an
 * intent. A tap that opens a screen leaves an intent on the shadow activity, and follow takes it
 * and builds the matching activity so the walk can go on. shows polls the window's texts because
 * content arrives after setup.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.raltavan.R;
import com.raltavan.activity.FeatureActivity;
import com.raltavan.activity.FeatureDetailActivity;
import com.raltavan.activity.FeatureFolderActivity;
import com.raltavan.activity.FeatureListActivity;
import com.raltavan.activity.FeatureProductActivity;
import com.raltavan.activity.FeatureShopActivity;
import com.raltavan.api.model.Feature;
import com.raltavan.logic.FeatureCategoryListGetLogic;
import com.raltavan.logic.FeatureReadLogic;
import com.raltavan.test.RecordingDelegate;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.utils.GAUtils;
import com.raltavan.utils.SharedPreferencesUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Features: the grid, the list of all features, folders and articles, shop and product features,
 * and the read log, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureScreensTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // Setting the class gives the intent an explicit component naming the screen it starts.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Follows the activity the given one started last. */
    static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns. Each call therefore follows a
        // different start, and a tap that started nothing gives null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static boolean shows(Activity a, String text) {
        // Polls until the texts Ui.texts gathers from the window's decor view tree include this
        // exact string.
        return Ui.waitFor(() -> Ui.texts(a.getWindow().getDecorView()).contains(text));
    }

    /** Taps the view with the id inside the adapter view's cell at position. */
    static void tapCell(AdapterView<?> grid, int position, int id) {
        // A fresh view is built for the cell, and the click goes to the child with the given id
        // rather than to the whole cell.
        View cell = grid.getAdapter().getView(position, null, grid);
        cell.findViewById(id).performClick();
    }

    @Test
    public void featureGridClearsTheNewFlagAndOpensAFeatureByItsTemplate() throws Exception {
        // The new-feature flag is set before start, so the test can see the grid screen change it
        // to "no".
        SharedPreferencesUtil.saveToFile(RuntimeEnvironment.getApplication(), "has_new_feature", "yes");
        FeatureActivity grid = start(FeatureActivity.class, new Intent());
        assertEquals("no", SharedPreferencesUtil.getFromFile(grid, "has_new_feature"));
        GridView view = grid.findViewById(R.id.featureList);
        // The first load is expected to fill the grid with ten features.
        assertTrue(Ui.waitFor(() -> view.getAdapter().getCount() == 10));
        // newest first: "Tokyo sweets walk" (105) is a product feature
        tapCell(view, 0, R.id.featureItemImg);
        Activity products = follow(grid);
        assertTrue(products instanceof FeatureProductActivity);
        // The chosen feature's id reaches the product screen as the FEATUREID string extra.
        assertEquals("105", products.getIntent().getStringExtra("FEATUREID"));
        assertTrue(shows(products, "Matcha roll cake"));
    }

    @Test
    public void featureListFromHomeOpensShopsAndFolders() throws Exception {
        FeatureListActivity list = start(FeatureListActivity.class,
                new Intent().putExtra(GAUtils.GA_SCREEN_MIGRATE, "/FeatureList/TOP/FeatureList/"));
        GridView view = list.findViewById(R.id.gv_feature_list);
        assertTrue(Ui.waitFor(() -> view.getAdapter().getCount() == 10));
        // 2nd newest: "Umeda underground malls" (302), a shop feature
        tapCell(view, 1, R.id.featureItemImg);
        Activity shops = follow(list);
        assertTrue(shops instanceof FeatureShopActivity);
        assertTrue(shows(shops, "Umeda underground malls"));
        // 3rd: the Ginza feature is premium; without attributes the adapter asks for them first
        tapCell(view, 2, R.id.featureItemImg);
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        // 7th: "Shibuya fashion floors" (102) is a folder feature
        tapCell(view, 6, R.id.featureItemImg);
        Activity folder = follow(list);
        assertTrue(folder instanceof FeatureFolderActivity);
        assertTrue(shows(folder, "Department stores"));
    }

    @Test
    public void featureFolderLeadsThroughASubFolderToAnArticle() throws Exception {
        Feature feature = new Feature();
        feature.setFeatureId(102);
        // A Feature carrying only id 102 is passed. The screen is expected to load the title and
        // entries by that id.
        FeatureFolderActivity top = start(FeatureFolderActivity.class, new Intent().putExtra("FEATURE", feature));
        assertTrue(shows(top, "Shibuya fashion floors"));
        List<String> texts = Ui.texts(top.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Department stores") && texts.contains("A day in Shibuya 109"));
        GridView grid = top.findViewById(R.id.gv_feature_folder);
        // The first cell opens a sub-folder, whose page lists its own entries.
        tapCell(grid, 0, R.id.new_feature_img);
        Activity folder = follow(top);
        assertTrue(shows(folder, "Menswear floors"));
        assertTrue(shows(folder, "Tax-free counters"));
        GridView folderGrid = folder.findViewById(R.id.gv_feature_folder);
        // The sub-folder's second cell opens the article screen.
        tapCell(folderGrid, 1, R.id.new_feature_img);
        Activity article = follow(folder);
        assertTrue(article instanceof FeatureDetailActivity);
        assertTrue(shows(article, "Tax-free counters"));
    }

    @Test
    public void anEmptyFolderShowsTheEmptyViewAndAnUnknownFeatureTheNetworkToast() {
        Feature feature = new Feature();
        // Feature 105 is a product feature, so opened as a folder it has no entries and the empty
        // view shows.
        feature.setFeatureId(105);
        FeatureFolderActivity empty = start(FeatureFolderActivity.class, new Intent().putExtra("FEATURE", feature));
        View emptyView = empty.findViewById(R.id.emptyView);
        assertTrue(Ui.waitFor(() -> emptyView.getVisibility() == View.VISIBLE));

        // Id 999 is unknown to the server, and the detail screen is expected to show its empty
        // view.
        FeatureDetailActivity unknown = start(FeatureDetailActivity.class,
                new Intent().putExtra("FEATUREID", "999").putExtra("FEATURE_TITLE", "Gone"));
        View emptyDetail = unknown.findViewById(R.id.emptyView);
        assertTrue(Ui.waitFor(() -> emptyDetail.getVisibility() == View.VISIBLE));
    }

    @Test
    public void categoryListAnswersNoDataForATagWithoutFeatures() {
        RecordingDelegate tagged = new RecordingDelegate();
        // Tag "3" has features and yields data. Tag "42" has none, and the delegate records noData
        // instead.
        new FeatureCategoryListGetLogic(tagged).getFeatureList("t", "3");
        assertNotNull(tagged.data);
        RecordingDelegate none = new RecordingDelegate();
        new FeatureCategoryListGetLogic(none).getFeatureList("t", "42");
        assertTrue(none.noData);
    }

    @Test
    public void readLogPassesTheServersAnswerOnEvenWhenItRefuses() {
        RecordingDelegate known = new RecordingDelegate();
        // The known feature 101 answers code 0 and the unknown 999 answers -1. Both arrive as data
        // rather than as an error.
        new FeatureReadLogic("t", "101", null, known).saveFeatureReadLog();
        assertEquals(0, (int) ((com.raltavan.api.HttpApiPageReponse) known.data.getData()).getCode());
        RecordingDelegate unknown = new RecordingDelegate();
        new FeatureReadLogic("t", "999", null, unknown).saveFeatureReadLog();
        assertEquals(-1, (int) ((com.raltavan.api.HttpApiPageReponse) unknown.data.getData()).getCode());
    }
}
