/*
 * Drives itinerary flows end to end through real activities on a tall h2000dp screen, so lists and
 * RecyclerViews lay out more rows as child views and view holders. Trips are shared through the
 * static ItineraryLogic.list: tests seed it with addToMyTyrip and inspect it afterwards. Results
 * between screens are handed back with receiveResult, as the framework would deliver
 * onActivityResult. draft builds a two-day trip from lenient JSON, and the private helpers find
 * pages, rows and spot names.
 */
package com.raltavan.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.google.gson.Gson;
import com.raltavan.account.Accounts;
import com.raltavan.activity.ItineraryAddEventActivity;
import com.raltavan.activity.ItineraryAddNotesPhotosActivity;
import com.raltavan.activity.ItineraryDayPlanEditActivity;
import com.raltavan.activity.ItineraryDayPlanViewActivity;
import com.raltavan.activity.ItineraryTripPlanActivity;
import com.raltavan.activity.ItineraryTripPlanEditActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Spot;
import com.raltavan.test.RecordingDelegate;
import com.raltavan.view.swipeRecyclerView.OnItemMoveListener;
import com.raltavan.view.swipeRecyclerView.SwipeMenuRecyclerView;
import com.raltavan.views.TitleBarView;
import com.raltavan.activity.ItineraryTripPlanViewActivity;
import com.raltavan.fragment.ItineraryFragment;
import com.raltavan.fragment.ItineraryFragmentTabMyTrips;
import com.raltavan.activity.MainActivity;
import com.raltavan.api.model.Trip;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What a user does with itineraries, each driven from the itinerary tab through the real screens and the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ItineraryJobsTest {
    /**
     * A class rule, set up once before the first test and shared by all tests in this class.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    @Test
    public void suggestedTripIsViewedAndSavedIntoMyTrips() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View decor = main.get().getWindow().getDecorView();
        // "My Trips" appearing in the window shows the tab has loaded, and its pager starts on
        // page 1.
        main.get().findViewById(R.id.tab_itinerary).performClick();
        Ui.waitFor(() -> Ui.texts(decor).contains("My Trips"));
        ViewPager pager = main.get().findViewById(R.id.vPager);
        assertEquals("the tab opens on My Trips", 1, pager.getCurrentItem());
        // After tv01 is tapped, the list holding the suggested trip is found by searching the
        // pager's pages rather than by page index.
        main.get().findViewById(R.id.tv01).performClick();
        assertTrue(Ui.waitFor(() -> Ui.texts(decor).contains("Two days in Tokyo")));
        ListView list = listWith(pager, "Two days in Tokyo");
        int row = rowOf(list, "Two days in Tokyo");
        // performItemClick is given the child view at the row's adapter position, which matches
        // only while the list sits at its top with no header.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ItineraryTripPlanViewActivity.class.getName(), started.getComponent().getClassName());
        // The view screen is built from the intent the tap started, and "Old Tokyo" is content
        // loaded for that trip.
        Activity view = Robolectric.buildActivity(ItineraryTripPlanViewActivity.class, started).setup().get();
        View viewDecor = view.getWindow().getDecorView();
        assertTrue(Ui.texts(viewDecor).toString(), Ui.waitFor(() -> Ui.texts(viewDecor).contains("Old Tokyo")));
        // The list size before saving, so that exactly one added trip can be checked.
        int before = ItineraryLogic.list.size();
        view.findViewById(R.id.btn_save).performClick();
        Ui.waitFor(view::isFinishing);
        // Saving finishes the screen with result code 1 and the saved Trip as "TRIP", and that
        // trip is put at the head of the list.
        assertEquals(1, shadowOf(view).getResultCode());
        Trip saved = (Trip) shadowOf(view).getResultIntent().getSerializableExtra("TRIP");
        assertEquals(before + 1, ItineraryLogic.list.size());
        assertEquals(saved.getLocalId(), ItineraryLogic.list.get(0).getLocalId());
        // Pausing and resuming MainActivity acts as coming back to it; the pager must stay on My
        // Trips, and its first row must equal the saved trip.
        main.pause().resume();
        assertEquals("back on the tab, My Trips is shown", 1, pager.getCurrentItem());
        assertEquals("My Trips lists the saved copy", saved, myTripsList(main.get()).getAdapter().getItem(0));
        // The saved copy carries no nickname.
        assertEquals(null, saved.getNickName());
    }

    @Test
    public void dayPlanOfASuggestedTripIsAddedAsANewTrip() {
        // The trip carries only its id, 9002, so the screen must load everything else.
        Activity view = Robolectric.buildActivity(ItineraryTripPlanViewActivity.class,
                new Intent().putExtra("TRIP", tripWithId(9002))).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(view.getWindow().getDecorView()).contains("Arashiyama")));
        RecyclerView rv = view.findViewById(R.id.rv_list);
        // Position 1 of the plan list is the first day, and its image opens the day plan view.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_content_1).performClick();
        Intent started = shadowOf(view).getNextStartedActivity();
        assertEquals(ItineraryDayPlanViewActivity.class.getName(), started.getComponent().getClassName());
        Activity day = Robolectric.buildActivity(ItineraryDayPlanViewActivity.class, started).setup().get();
        View decor = day.getWindow().getDecorView();
        assertTrue(Ui.texts(decor).toString(), Ui.waitFor(() -> Ui.texts(decor).contains("Bamboo Grove")));
        // Saving a day asks in a dialog that names the trip; confirming puts a new trip named
        // after it at the head of the list, holding that day's spots, and sets
        // ItineraryFragment.isAddTrip to true.
        day.findViewById(R.id.btn_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("Arashiyama"));
        dialog.findViewById(R.id.itAddDayConfirm).performClick();
        Trip added = ItineraryLogic.list.get(0);
        assertEquals("Arashiyama", added.getTripName());
        assertEquals("Bamboo Grove", added.getDayPlans().get(0).getSpots().get(0).getSpotName());
        assertTrue(ItineraryFragment.isAddTrip);
    }

    @Test
    public void myTripIsEditedThenPublishedAfterLogin() {
        // The draft is placed in the static list before MainActivity is built, so the tab lists
        // it.
        ItineraryLogic.addToMyTyrip(draft("My Osaka"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_itinerary).performClick();
        ListView list = myTripsList(main.get());
        assertTrue(Ui.waitFor(() -> list.getChildCount() > 0));
        int row = rowOf(list, "My Osaka");
        list.performItemClick(list.getChildAt(row), row, row);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ItineraryTripPlanActivity.class.getName(), started.getComponent().getClassName());
        Activity plan = Robolectric.buildActivity(ItineraryTripPlanActivity.class, started).setup().get();
        View decor = plan.getWindow().getDecorView();
        // "Castle" is the draft's second day, so its appearance shows that the whole plan is
        // drawn.
        assertTrue(Ui.waitFor(() -> Ui.texts(decor).contains("Castle")));

        plan.findViewById(R.id.btn_edit).performClick();
        // Editing is started for result, so the intent is taken from the for-result queue.
        Intent editIntent = shadowOf(plan).getNextStartedActivityForResult().intent;
        Activity edit = Robolectric.buildActivity(ItineraryTripPlanEditActivity.class, editIntent).setup().get();
        ListView days = edit.findViewById(R.id.lv_trip_plan_edit);
        // The edit list shows one row per day, here 2.
        assertTrue(Ui.waitFor(() -> days.getChildCount() == 2));
        days.performItemClick(days.getChildAt(1), 1, 1);
        // Tapping day 1 ("Castle") shows a dialog, and its first option is taken; afterwards
        // Castle is the trip's first day, as the checks below show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((TitleBarView) edit.findViewById(R.id.trip_plan_edit_title)).getRightSubmit().performClick();
        // Submitting returns result code 2, which is handed back to the plan screen.
        assertEquals(2, shadowOf(edit).getResultCode());
        shadowOf(plan).receiveResult(editIntent, 2, shadowOf(edit).getResultIntent());
        RecyclerView rv = plan.findViewById(R.id.rv_list);
        // Plan position 1 holds the first day, which must now be Castle.
        assertTrue(Ui.waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null
                && Ui.texts(rv.findViewHolderForAdapterPosition(1).itemView).contains("Castle")));

        plan.findViewById(R.id.btn_publish).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Publishing without a login first asks the user to log in; confirming starts
        // LoginActivity for request code 3.
        assertEquals(plan.getString(R.string.it_dlg_login), shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs work the confirm button posts, so the login intent is queued before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(plan).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(3, login.requestCode);
        // Accounts.signIn completes login from that intent, and only its result code is passed
        // back, with an empty intent.
        Activity signedIn = Accounts.signIn(login.intent, "hana@example.com", "sakura22");
        shadowOf(plan).receiveResult(login.intent, shadowOf(signedIn).getResultCode(), new Intent());
        // A successful upload finishes the plan screen; if it does not, the latest toast text
        // becomes the assertion message.
        assertTrue(ShadowToast.getTextOfLatestToast(), Ui.waitFor(plan::isFinishing));
        assertEquals(plan.getString(R.string.it_upload_success), ShadowToast.getTextOfLatestToast());
        Trip published = ItineraryLogic.list.get(0);
        // The published copy has a server id above 0 and keeps Castle as its first day, and only
        // one trip named "My Osaka" remains.
        assertTrue(published.getTripId() > 0);
        assertEquals("Castle", published.getDayPlans().get(0).getDayPlanName());
        assertEquals("the draft is replaced by its published copy", 1, countNamed("My Osaka"));
        RecordingDelegate stored = new RecordingDelegate();
        // The delegate's data is read right after the call returns; the server's copy of the trip
        // must also have Castle first.
        new ItineraryLogic(stored).getItineraryTripPlan(String.valueOf(published.getTripId()));
        assertEquals("Castle", ((Trip) stored.data.getData()).getDayPlans().get(0).getDayPlanName());
    }

    @Test
    public void dayIsRenamedReorderedTrimmedAndNotedThenSavedLocally() throws Exception {
        Trip draft = draft("Day edits");
        ItineraryLogic.addToMyTyrip(draft);
        // The plan screen is opened directly with the draft as "TRIP", without going through
        // MainActivity.
        Activity plan = Robolectric.buildActivity(ItineraryTripPlanActivity.class,
                new Intent().putExtra("TRIP", draft)).setup().get();
        RecyclerView planList = plan.findViewById(R.id.rv_list);
        assertTrue(Ui.waitFor(() -> planList.findViewHolderForAdapterPosition(1) != null));
        // Tapping the first day opens its edit screen for result.
        planList.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult open = shadowOf(plan).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(ItineraryDayPlanEditActivity.class, open.intent).setup().get();
        RecyclerView rv = edit.findViewById(R.id.rv_list);
        // Positions 0 to 3 are the day's title row, its two spots and a last row, and all of them
        // must be laid out.
        assertTrue(Ui.waitFor(() -> rv.findViewHolderForAdapterPosition(3) != null));

        edit.findViewById(R.id.btn_edit).performClick();
        // btn_edit makes the day title editable, and the wait ends once its EditText is enabled.
        Ui.waitFor(() -> rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_day_title).isEnabled());
        ((EditText) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_day_title)).setText("Street food");
        // The list's move listener is private, so it is read by reflection and called the way a
        // drag from position 1 to 2 would call it.
        Field move = SwipeMenuRecyclerView.class.getDeclaredField("onItemMoveListener");
        move.setAccessible(true);
        ((OnItemMoveListener) move.get(rv)).onItemMove(1, 2);
        // Positions 1 and 2 are spots 0 and 1, so the move swaps Dotonbori and Kuromon Market in
        // the Trip held in the edit screen's intent.
        assertEquals(Arrays.asList("Kuromon Market", "Dotonbori"), spotNames(draftDay(edit)));
        // The row's last child holds its buttons, and the first of them removes the spot, here
        // Kuromon Market, leaving three positions with Dotonbori alone.
        ViewGroup first = (ViewGroup) rv.findViewHolderForAdapterPosition(1).itemView;
        ((ViewGroup) first.getChildAt(first.getChildCount() - 1)).getChildAt(0).performClick();
        assertTrue(Ui.waitFor(() -> rv.getAdapter().getItemCount() == 3 && rv.findViewHolderForAdapterPosition(1) != null
                && Ui.texts(rv.findViewHolderForAdapterPosition(0).itemView).contains("Street food")
                && Ui.texts(rv.findViewHolderForAdapterPosition(1).itemView).contains("Dotonbori")));
        assertEquals(Arrays.asList("Dotonbori"), spotNames(draftDay(edit)));

        // Tapping the spot row opens the notes screen for result; the note's result is passed back
        // by hand, and the row must then show the note.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity.IntentForResult note = shadowOf(edit).getNextStartedActivityForResult();
        Activity notes = Robolectric.buildActivity(ItineraryAddNotesPhotosActivity.class, note.intent).setup().get();
        ((EditText) notes.findViewById(R.id.et_spot_note)).setText("Go early");
        ((TitleBarView) notes.findViewById(R.id.add_notes_title)).getRightSubmit().performClick();
        shadowOf(edit).receiveResult(note.intent, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
        assertTrue(Ui.waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null
                && Ui.texts(rv.findViewHolderForAdapterPosition(1).itemView).contains("Go early")));

        // The add-spot button in the last row opens the add screen for day 0, the day being
        // edited; only the intent is checked.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_add_spot).performClick();
        Intent addSpot = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ItineraryAddEventActivity.class.getName(), addSpot.getComponent().getClassName());
        assertEquals(0, addSpot.getIntExtra("DAY_PLAN_POS", -1));

        // Back returns code 2, and unifiedTrip(draft) must then give a trip with the new day name,
        // the note on its first spot and change 1.
        edit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadowOf(edit).getResultCode());
        Trip stored = ItineraryLogic.unifiedTrip(draft);
        assertEquals("Street food", stored.getDayPlans().get(0).getDayPlanName());
        assertEquals("Go early", stored.getDayPlans().get(0).getSpots().get(0).getRemark());
        assertEquals(1, stored.getChange());
        // Handing that result to the plan screen makes it redraw with the new day name.
        shadowOf(plan).receiveResult(open.intent, 2, shadowOf(edit).getResultIntent());
        assertTrue(Ui.waitFor(() -> planList.findViewHolderForAdapterPosition(1) != null
                && Ui.texts(planList.findViewHolderForAdapterPosition(1).itemView).contains("Street food")));
    }

    /** A two-day trip of one's own, never published, with a change to publish. */
    static Trip draft(String name) {
        // Gson accepts the unquoted keys and single-quoted strings here; name goes in as it is, so
        // it must not contain a single quote. No tripId is set.
        return new Gson().fromJson("{tripName:'" + name + "',change:1,dayPlans:["
                + "{dayPlanName:'Food',areaName:'Namba',spots:[{spotName:'Dotonbori'},{spotName:'Kuromon Market'}]},"
                + "{dayPlanName:'Castle',areaName:'Chuo',spots:[{spotName:'Osaka Castle'}]}]}", Trip.class);
    }

    private static DayPlanInfo draftDay(Activity edit) {
        // The working copy of the trip is the one in the edit screen's intent, which the screen
        // changes in place; this returns its first day.
        return ((Trip) edit.getIntent().getSerializableExtra("TRIP")).getDayPlans().get(0);
    }

    private static List<String> spotNames(DayPlanInfo day) {
        List<String> names = new ArrayList<>();
        for (Spot spot : day.getSpots()) {
            names.add(spot.getSpotName());
        }
        return names;
    }

    private static int countNamed(String name) {
        // Counts the trips in the static list whose name matches exactly.
        int n = 0;
        for (Trip trip : ItineraryLogic.list) {
            n += name.equals(trip.getTripName()) ? 1 : 0;
        }
        return n;
    }

    private static Trip tripWithId(int tripId) {
        // A Trip with nothing but its id set.
        Trip trip = new Trip();
        trip.setTripId(tripId);
        return trip;
    }

    /** The list of the itinerary tab's My Trips page. */
    private static ListView myTripsList(MainActivity main) {
        String tag = ItineraryFragment.class.getName();
        // The itinerary tab's fragment is found by its class-name tag once both of its pages are
        // attached, and the My Trips page's root view is the list itself.
        assertTrue(Ui.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getChildFragmentManager().getFragments().size() == 2));
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(tag);
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof ItineraryFragmentTabMyTrips) {
                return (ListView) page.getView();
            }
        }
        // Fails the test when no page is My Trips.
        throw new AssertionError("My Trips");
    }

    /** The page of the itinerary tab whose list holds the trip. */
    private static ListView listWith(ViewPager pager, String tripName) {
        // Each laid-out page's root is taken to be a ListView of Trip items; the first one whose
        // items include the name is returned, or the test fails with the trip's name.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i);
            for (int j = 0; j < list.getAdapter().getCount(); j++) {
                if (tripName.equals(((Trip) list.getAdapter().getItem(j)).getTripName())) {
                    return list;
                }
            }
        }
        throw new AssertionError(tripName);
    }

    private static int rowOf(ListView list, String tripName) {
        // Returns the adapter position of the first trip with that name, failing the test when no
        // trip has it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (tripName.equals(((Trip) list.getAdapter().getItem(i)).getTripName())) {
                return i;
            }
        }
        throw new AssertionError(tripName);
    }
}
