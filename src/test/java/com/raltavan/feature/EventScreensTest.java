/*
 * Checks the events screens against the stub server: the filtered list with its recommended row,
 * an event's features, the recommended events, filters preset from a deep link, and the event read
 * log. The helpers read the list's inner adapter, so counts and taps skip the header and footer
 * the ListView wraps around it. Navigation follows the activity each tap started, using the start,
 * follow and shows helpers from FeatureScreensTest.
 */
package com.raltavan.feature;

import static com.raltavan.feature.FeatureScreensTest.follow;
import static com.raltavan.feature.FeatureScreensTest.shows;
import static com.raltavan.feature.FeatureScreensTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.activity.EventFeatureListActivity;
import com.raltavan.activity.EventListActivity;
import com.raltavan.activity.RecommendEventListActivity;
import com.raltavan.api.model.EventModel;
import com.raltavan.api.model.EventParamModel;
import com.raltavan.api.response.SaveEventLogResponse;
import com.raltavan.logic.SaveEventLogLogic;
import com.raltavan.test.RecordingDelegate;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.utils.GAUtils;
import com.raltavan.views.MenuItemView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Events: the filtered list with its recommended block, an event's features, the recommended
 * events and the event read log, against the backend stand-in (stubs/server/data/events.json).
 */
@RunWith(RobolectricTestRunner.class)
public class EventScreensTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    /** The events list's own adapter, without the pull header and footer. */
    private static ListAdapter events(Activity screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.eventListView)).getAdapter();
        // Handles both a wrapped and a plain adapter. rows also treats a null adapter, before the
        // first load, as zero.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static int rows(Activity screen) {
        return events(screen) == null ? 0 : events(screen).getCount();
    }

    private static void tapRow(Activity screen, int position) {
        // getView builds the row's view, and the click runs its handler, which starts the next
        // screen.
        events(screen).getView(position, null, screen.findViewById(R.id.eventListView)).performClick();
    }

    @Test
    public void eventListShowsTheRecommendedBlockAndOpensAnEventsFeatures() throws Exception {
        EventListActivity list = start(EventListActivity.class, new Intent().putExtra(GAUtils.GA_SCREEN_MIGRATE, "/EventList/TOP/"));
        // the recommended block, then the first 20 of the 22 events by start date
        assertTrue(Ui.waitFor(() -> rows(list) == 21));
        assertTrue("rows laid out on screen", Ui.rowsShown(list.findViewById(R.id.eventListView)));
        // Position 1 is the first event, after the recommended block at position 0.
        tapRow(list, 1);
        Activity features = follow(list);
        assertTrue(features instanceof EventFeatureListActivity);
        assertTrue(shows(features, "Senso-ji at dawn"));
        assertTrue(shows(features, "Tokyo sweets walk"));

        // follow already took the earlier started intent, so the next one comes from this tap on
        // the recommended block.
        tapRow(list, 0);
        Activity recommended = follow(list);
        assertTrue(recommended instanceof RecommendEventListActivity);
        // The recommended screen is expected to list four rows.
        assertTrue(Ui.waitFor(() -> rows(recommended) == 4));
        assertTrue(Ui.rowsShown(recommended.findViewById(R.id.eventListView)));
    }

    @Test
    public void deepLinkParametersPresetTheFiltersAndResetClearsThem() {
        EventParamModel link = new EventParamModel();
        // The test expects this area id and category id to preset the menus to Kyoto and Festival.
        link.setAreaIdByLevel1("26");
        link.setCategoryId("1");
        EventListActivity list = start(EventListActivity.class, new Intent().putExtra(EventParamModel.class.getSimpleName(), link));
        // Gion Matsuri alone, recommended too
        assertTrue(Ui.waitFor(() -> rows(list) == 2));
        MenuItemView area = list.findViewById(R.id.areaMenuView);
        MenuItemView category = list.findViewById(R.id.categoryMenuView);
        assertEquals("Kyoto", area.getName());
        assertEquals("Festival", category.getName());

        // The title bar's right button resets every filter, which brings back the block and the
        // first 20 events.
        list.findViewById(R.id.titleBarRightView).performClick();
        assertTrue(Ui.waitFor(() -> rows(list) == 21));
        assertEquals(list.getString(R.string.event_list_menu_all_area), area.getName());
    }

    @Test
    public void aMalformedLinkShowsTheListOnlyWithoutDateFilter() {
        EventParamModel link = new EventParamModel();
        // An impossible date and a non-numeric area id. The screen is still expected to open, in
        // list-only mode.
        link.setStartDate("2025-13-40");
        link.setAreaIdByLevel1("x");
        EventListActivity list = start(EventListActivity.class, new Intent().putExtra(EventParamModel.class.getSimpleName(), link));
        // list-only mode: no recommended block; the bad area id "-100" matches no event
        MenuItemView date = list.findViewById(R.id.dateMenuView);
        // The date menu keeps its please-select label, which shows the bad start date was not
        // applied.
        assertTrue(Ui.waitFor(() -> list.getString(R.string.event_list_menu_please_select).equals(date.getName())));
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.emptyMessageView).getVisibility());
        // With no matching event, the empty message is visible and the list has no rows.
        assertEquals(0, rows(list));
    }

    @Test
    public void anUnknownEventShowsTheEmptyViewAndItsReadLogIsRefused() {
        // An EventModel with no fields set is expected to match no event, so the empty view shows.
        EventModel event = new EventModel();
        EventFeatureListActivity features = start(EventFeatureListActivity.class,
                new Intent().putExtra(EventModel.class.getSimpleName(), event));
        assertTrue(Ui.waitFor(() -> features.findViewById(R.id.emptyView).getVisibility() == android.view.View.VISIBLE));

        RecordingDelegate known = new RecordingDelegate();
        // With "905" the server answers code 0, and with "1" it answers -1. Both answers reach the
        // delegate as data, not as an error.
        new SaveEventLogLogic("t", "905", null, null, "1", known).saveEventReadLog();
        assertEquals(0, (int) ((SaveEventLogResponse) known.data.getData()).getCode());
        RecordingDelegate unknown = new RecordingDelegate();
        new SaveEventLogLogic("t", "1", null, null, "1", unknown).saveEventReadLog();
        assertEquals(-1, (int) ((SaveEventLogResponse) unknown.data.getData()).getCode());
    }
}
