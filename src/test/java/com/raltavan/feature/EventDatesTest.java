/*
 * Drives the events list screen through its date, area and category filters and its paging,
 * against the stub server. opened builds the activity and waits until the list holds the
 * recommended block plus the first page. The helpers read rows and event names from the adapter
 * wrapped inside the list's HeaderViewListAdapter, take the latest popup from Robolectric's shadow
 * application, and pick days by paging the CalendarSelectDialog. Dates are built relative to today
 * with inDays, so they line up with the shifted dates in the data.
 */
package com.raltavan.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.activity.EventListActivity;
import com.raltavan.api.model.EventModel;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.utils.GAUtils;
import com.raltavan.view.calendar.model.CalendarDayModel;
import com.raltavan.views.CalendarSelectDialog;
import com.raltavan.views.MenuItemView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The events list's date filter (the popup with its calendar dialog) and its pages of 20. The
 * stand-in moves events.json's asOf day (2025/04/01) to today, so its 2025/07/11 is today + 101.
 */
@RunWith(RobolectricTestRunner.class)
public class EventDatesTest {
    /**
     * A class rule, so one stub server answers every test in this class.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    private static EventListActivity open() {
        return opened().get();
    }

    private static ActivityController<EventListActivity> opened() {
        // setup takes the activity through create, start and resume. The extra passes the
        // /EventList/TOP/ screen path with the intent.
        ActivityController<EventListActivity> controller = Robolectric.buildActivity(EventListActivity.class,
                new Intent().putExtra(GAUtils.GA_SCREEN_MIGRATE, "/EventList/TOP/")).setup();
        // the recommended block and the first 20 of the 22 events
        assertTrue(Ui.waitFor(() -> rows(controller.get()) == 21));
        return controller;
    }

    private static ListView listView(EventListActivity list) {
        return list.findViewById(R.id.eventListView);
    }

    private static int rows(EventListActivity list) {
        ListAdapter adapter = listView(list).getAdapter();
        // Before the first load the adapter is null and counts as zero rows, so waitFor can poll
        // from the start. After that, the cast assumes the list wraps its adapter for header and
        // footer views.
        return adapter == null ? 0 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
    }

    private static List<String> names(EventListActivity list) {
        ListAdapter adapter = ((HeaderViewListAdapter) listView(list).getAdapter()).getWrappedAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only EventModel items are counted, so the recommended block's row is left out: 21
            // rows give 20 names.
            if (adapter.getItem(i) instanceof EventModel) names.add(((EventModel) adapter.getItem(i)).getEventName());
        }
        return names;
    }

    private static Date inDays(int days) {
        Calendar day = Calendar.getInstance();
        // add rolls the month and year over as needed, so any day count lands on the right
        // calendar date.
        day.add(Calendar.DAY_OF_MONTH, days);
        return day.getTime();
    }

    private static View popup() {
        // getLatestPopupWindow returns the last popup shown. The assertion makes sure it is still
        // on screen before its content view is used.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /** Pages the open calendar dialog to the day's month and taps the day. */
    private static void pick(EventListActivity list, Date day) {
        // Runs pending main-looper work, so the dialog fragment shown by the earlier tap is
        // attached before it is looked up by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        CalendarSelectDialog dialog = (CalendarSelectDialog) list.getSupportFragmentManager()
                .findFragmentByTag(CalendarSelectDialog.class.getSimpleName());
        ViewGroup calendar = dialog.getView().findViewById(R.id.calendarView);
        // The header's child 1 is read as the month title and child 2 is clicked as the next-month
        // control.
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        String month = new SimpleDateFormat("yyyy/MM").format(day);
        // Pages forward at most 12 times. A day further ahead ends the loop, and the assertion
        // below fails instead of the loop running on.
        for (int i = 0; i < 12 && !month.contentEquals(((TextView) header.getChildAt(1)).getText()); i++) {
            header.getChildAt(2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(month, ((TextView) header.getChildAt(1)).getText().toString());
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        // Every attached page fragment is searched, because more than one month page may be
        // present.
        for (Fragment page : dialog.getChildFragmentManager().getFragments()) {
            GridView grid = (GridView) page.getView();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                CalendarDayModel cell = (CalendarDayModel) grid.getAdapter().getItem(i);
                // Cells flagged isNominalDate are skipped. Dates are compared as yyyy/MM/dd
                // strings, so the time of day from inDays does not matter.
                if (!cell.isNominalDate() && format.format(cell.getDate()).equals(format.format(day))) {
                    // getView builds a fresh view for the cell, and its click acts as the tap on
                    // that day. Idling the looper lets the dialog handle the tap before the method
                    // returns.
                    grid.getAdapter().getView(i, null, grid).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // Reached when no unflagged cell on any page has the day's date.
        throw new AssertionError("no day " + format.format(day));
    }

    @Test
    public void datesPickedFromTheCalendarFilterTheEventsAndCancelClearsThem() {
        EventListActivity list = open();
        MenuItemView dateMenu = list.findViewById(R.id.dateMenuView);
        dateMenu.performClick();
        View dates = popup();
        // With today set to the data's asOf day of 2025/04/01, 101 days on is 2025/07/11 (30 days
        // to May 1, 61 to June 1, 91 to July 1, plus 10). 120 days on is 2025/07/30.
        Date from = inDays(101), to = inDays(120);
        dates.findViewById(R.id.startDateView).performClick();
        pick(list, from);
        dates.findViewById(R.id.endDateView).performClick();
        pick(list, to);
        // Before confirming, the popup fields show the picked dates in DATE_FORMAT.
        assertEquals(EventListActivity.DATE_FORMAT.format(from), ((TextView) dates.findViewById(R.id.startDateView)).getText().toString());
        assertEquals(EventListActivity.DATE_FORMAT.format(to), ((TextView) dates.findViewById(R.id.endDateView)).getText().toString());

        dates.findViewById(R.id.confirmButton).performClick();
        SimpleDateFormat menu = EventListActivity.DATE_FORMAT_MENU_SHOW;
        // Confirming writes the range into the menu label as both dates in DATE_FORMAT_MENU_SHOW
        // joined by " ~ ".
        assertEquals(menu.format(from) + " ~ " + menu.format(to), dateMenu.getName());
        // 2025/07/11-07/30 of the data: the Hozuki market ends the day before, the lantern night starts after
        assertTrue(Ui.waitFor(() -> rows(list) == 5));
        // These four events plus the recommended block make the five rows awaited above.
        assertEquals("[Gion Matsuri, Tenjin Matsuri, Sumida River Fireworks, Shinjuku Eisa dance]", names(list).toString());

        dateMenu.performClick();
        View again = popup();
        // Reopening the popup keeps the confirmed start date.
        assertEquals(EventListActivity.DATE_FORMAT.format(from), ((TextView) again.findViewById(R.id.startDateView)).getText().toString());
        // Cancel clears the dates. Confirming the empty range then restores the all-dates label
        // and the first page of 21 rows.
        again.findViewById(R.id.cancelButton).performClick();
        again.findViewById(R.id.confirmButton).performClick();
        assertEquals(list.getString(R.string.event_list_menu_all_date), dateMenu.getName());
        assertTrue(Ui.waitFor(() -> rows(list) == 21));
    }

    @Test
    public void theCalendarOffersNoEndBeforeTheStart() {
        // The controller is kept, not just the activity, because the test recreates the activity
        // later.
        ActivityController<EventListActivity> controller = opened();
        EventListActivity list = controller.get();
        list.findViewById(R.id.dateMenuView).performClick();
        View dates = popup();
        dates.findViewById(R.id.startDateView).performClick();
        pick(list, inDays(10));
        dates.findViewById(R.id.endDateView).performClick();
        // the day before the start has no click: the dialog stays open
        pick(list, inDays(9));
        // The end field stays empty because the earlier day could not be chosen.
        assertEquals("", ((TextView) dates.findViewById(R.id.endDateView)).getText().toString());
        assertTrue(list.getSupportFragmentManager().findFragmentByTag(CalendarSelectDialog.class.getSimpleName()) != null);

        // a turn of the phone closes the calendar the system rebuilds, as its popup is gone
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, controller.get() returns the new activity, so this lookup runs on the
        // rebuilt fragment manager.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag(CalendarSelectDialog.class.getSimpleName()));
    }

    /** Taps the row with the text in the open popup's list with the id. */
    private static void tapRow(int listId, String text) {
        // Each row's view is built from the popup list's adapter, and its textView is compared
        // with the wanted text.
        ListView rows = popup().findViewById(listId);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            TextView row = rows.getAdapter().getView(i, null, rows).findViewById(R.id.textView);
            // contentEquals compares the CharSequence from getText directly, so styled text
            // matches without conversion.
            if (text.contentEquals(row.getText())) {
                row.performClick();
                return;
            }
        }
        // No row in the popup list has exactly this text.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void theAreaAndCategoryMenusFilterTheList() {
        EventListActivity list = open();
        MenuItemView area = list.findViewById(R.id.areaMenuView);
        area.performClick();
        // The second-level row is looked up in the same popup after the first-level tap.
        tapRow(R.id.level1AreaListView, "Tokyo");
        tapRow(R.id.level2AreaListView, "Asakusa");
        // The area menu takes the name of the chosen second-level area.
        assertEquals("Asakusa", area.getName());
        // Sanja, Hozuki market, Sumida, Samba Carnival, Hagoita market and the recommended block
        assertTrue(Ui.waitFor(() -> rows(list) == 6));

        MenuItemView category = list.findViewById(R.id.categoryMenuView);
        category.performClick();
        tapRow(R.id.listView, "Fireworks");
        assertEquals("Fireworks", category.getName());
        // names skips rows that are not events, so this checks only the events left once both the
        // area and category filters apply.
        assertTrue(Ui.waitFor(() -> names(list).toString().equals("[Sumida River Fireworks]")));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndStopsAtAShortOne() {
        EventListActivity list = open();
        ListView view = listView(list);
        // The last item of the outer adapter is the footer view, and its first child is the
        // load-more control.
        View footer = ((ViewGroup) view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view)).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        // The first page gave 21 rows: the block plus 20 events. The next page adds the last 2 of
        // the 22 events, making 23.
        assertTrue(Ui.waitFor(() -> rows(list) == 23));
        List<String> names = names(list);
        assertEquals("Sanja Matsuri", names.get(0));
        // Index 21 among the names is the 22nd and last event.
        assertEquals("Asakusa Hagoita market", names.get(21));
        // After a page shorter than 20 the footer is expected to be hidden, with nothing more to
        // load.
        assertFalse(footer.getVisibility() == View.VISIBLE);
    }
}
