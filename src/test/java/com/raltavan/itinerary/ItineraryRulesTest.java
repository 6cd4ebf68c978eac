/*
 * Drives the itinerary screens under Robolectric against a server rule shared by the class, and
 * checks their rules. It covers the order of the publish checks, the disabled publish button of an
 * already published trip, republishing under the same trip id after the confirm dialog, the trip
 * view's empty state and its retry, and a day plan saved back into its parent trip. Helpers build
 * trips from JSON with Gson, open the trip screen, tap publish, and then either read the toast or
 * answer the confirm. The tests share ItineraryLogic.list and the signed-in account, so each test
 * first sets the user it needs.
 */
package com.raltavan.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.raltavan.R;
import com.raltavan.account.Accounts;
import com.raltavan.activity.ItineraryDayPlanViewActivity;
import com.raltavan.activity.ItineraryTripPlanActivity;
import com.raltavan.activity.ItineraryTripPlanViewActivity;
import com.raltavan.api.model.DayPlanInfo;
import com.raltavan.api.model.Trip;
import com.raltavan.app.App;
import com.raltavan.logic.ItineraryLogic;
import com.raltavan.test.RecordingDelegate;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The itinerary rules: the publish checks, publishing again, the trip view's retry
 * and a day plan saved into its parent trip.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ItineraryRulesTest {
    /**
     * As a ClassRule, one server is started for all the tests of the class rather than one per
     * test.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    @Test
    public void publishChecksStopAtTheFirstMissingInputAndPublishedTripsWaitForARevision() {
        // Each publishToast call builds a one-day trip, taps publish and returns which of three
        // known toasts appeared, or 0.
        App.getInstance().setUserToken("rules-user");
        // The day has spots but no areaName, so the input check fires first.
        assertEquals(R.string.it_toast_input_publish_err, publishToast("{dayPlanName:'Food',spots:[{spotName:'A'}]}", 1));
        // With the area given but an empty spot list, the next check reports an empty day plan.
        assertEquals(R.string.it_dayplan_null_err, publishToast("{dayPlanName:'Food',areaName:'Namba',spots:[]}", 1));
        // All input is present but change is 0, so the upload error is the toast left.
        assertEquals(R.string.it_upload_error, publishToast("{dayPlanName:'Food',areaName:'Namba',spots:[{spotName:'A'}]}", 0));
        // A trip with an id and a postDate, with no change set, opens with its publish button
        // disabled.
        Trip published = trip("{tripId:9001,postDate:1717600000000,dayPlans:[]}");
        Activity plan = Robolectric.buildActivity(ItineraryTripPlanActivity.class, new Intent().putExtra("TRIP", published)).setup().get();
        assertFalse(plan.findViewById(R.id.btn_publish).isEnabled());
    }

    @Test
    public void aPublishedTripIsRepublishedUnderItsIdAfterTheConfirm() {
        signIn("hana@example.com", "sakura22");
        Trip draft = ItineraryJobsTest.draft("Republished");
        ItineraryLogic.addToMyTyrip(draft);
        // publishConfirmed taps publish, confirms, waits for the screen to finish and reads the id
        // at index 0 of the shared list.
        int first = publishConfirmed(draft);
        Trip copy = ItineraryLogic.list.get(0);
        assertEquals(first, copy.getTripId());
        // After publishing, the local copy carries the returned id and its change counter is back
        // at 0.
        assertEquals(0, copy.getChange());
        // Saved again with the flag set, the copy can be published once more, and that publish
        // must reuse the same id.
        ItineraryLogic.saveTripLocalDB(copy, true);
        assertEquals(first, publishConfirmed(copy));
        // Exactly one list entry bears the name, so republishing replaced the entry instead of
        // adding one.
        int named = 0;
        for (Trip t : ItineraryLogic.list) {
            named += "Republished".equals(t.getTripName()) ? 1 : 0;
        }
        assertEquals(1, named);
        signIn("hana@example.com", "sakura22");
        ItineraryLogic.saveTripLocalDB(copy, true);
        assertEquals("a new login of the same user keeps the trip", first, publishConfirmed(copy));

        // Under a different account, unifiedTrip of the first list entry is saved and published;
        // it must get an id other than first.
        signIn("wei@example.com", "fuji3776");
        Trip others = ItineraryLogic.unifiedTrip(ItineraryLogic.list.get(0));
        ItineraryLogic.saveTripLocalDB(others, true);
        assertNotEquals("another user's copy becomes a trip of its own", first, publishConfirmed(others));
    }

    @Test
    public void tripViewShowsNoDataAndItsRetryLoadsTheTripOnceItExists() {
        signIn("hana@example.com", "sakura22");
        // RecordingDelegate keeps the data handed to the delegate. The trip published here gives
        // an id, and the id one past it is the one the next publish is expected to get.
        RecordingDelegate made = new RecordingDelegate();
        new ItineraryLogic(made).publishTrip(ItineraryJobsTest.draft("Before"));
        int next = ((Trip) made.data.getData()).getTripId() + 1;
        Trip wanted = new Trip();
        wanted.setTripId(next);
        // The view opens on an id that no trip has yet, so the load finds nothing: the empty view
        // shows and the save button stays gone.
        Activity view = Robolectric.buildActivity(ItineraryTripPlanViewActivity.class, new Intent().putExtra("TRIP", wanted)).setup().get();
        View empty = view.findViewById(R.id.emptyView);
        assertTrue(Ui.waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, view.findViewById(R.id.btn_save).getVisibility());

        // Now a trip takes that id. The first child of the empty view acts as the retry, and the
        // reload must show the new trip's name.
        new ItineraryLogic(new RecordingDelegate()).publishTrip(ItineraryJobsTest.draft("Retried"));
        ((ViewGroup) empty).getChildAt(0).performClick();
        assertTrue(Ui.waitFor(() -> Ui.texts(view.getWindow().getDecorView()).contains("Retried")));
    }

    @Test
    public void aDayPlanSavedIntoItsParentTripIsAppendedOrReplacesItsDay() {
        // Day plan 5 comes from getItineraryDayplanList, and dayView waits until its spots render.
        DayPlanInfo minami = suggestedDay(5);
        Trip parent = ItineraryJobsTest.draft("Parent");
        // Position -1 appends: the saved trip comes back with result code 2, three days with the
        // new one last, and change 1.
        Activity append = dayView(minami, parent, -1);
        append.findViewById(R.id.btn_save).performClick();
        assertEquals(2, shadowOf(append).getResultCode());
        Trip appended = (Trip) shadowOf(append).getResultIntent().getSerializableExtra("TRIP");
        assertEquals(3, appended.getDayPlans().size());
        assertEquals("Minami", appended.getDayPlans().get(2).getDayPlanName());
        assertEquals(1, appended.getChange());

        // Position 0 replaces the first day in place, so the count stays 2 and the second day is
        // still Castle.
        Activity replace = dayView(minami, ItineraryJobsTest.draft("Parent"), 0);
        replace.findViewById(R.id.btn_save).performClick();
        Trip replaced = (Trip) shadowOf(replace).getResultIntent().getSerializableExtra("TRIP");
        assertEquals(2, replaced.getDayPlans().size());
        assertEquals("Minami", replaced.getDayPlans().get(0).getDayPlanName());
        assertEquals("Castle", replaced.getDayPlans().get(1).getDayPlanName());

        // Leaving with back instead of saving finishes with result code 3.
        Activity closed = dayView(minami, ItineraryJobsTest.draft("Parent"), 0);
        closed.onBackPressed();
        assertEquals(3, shadowOf(closed).getResultCode());
    }

    /** The toast of a publish tap on a one-day trip of the given day. */
    private static int publishToast(String dayJson, int change) {
        // Gson reads this single-quoted JSON with unquoted keys. The change value decides whether
        // the trip counts as edited.
        Trip trip = trip("{tripName:'Checked',change:" + change + ",dayPlans:[" + dayJson + "]}");
        // The reset lets the wait below see only the toast from this tap.
        ShadowToast.reset();
        Activity plan = Robolectric.buildActivity(ItineraryTripPlanActivity.class, new Intent().putExtra("TRIP", trip)).setup().get();
        plan.findViewById(R.id.btn_publish).performClick();
        Ui.waitFor(() -> ShadowToast.getLatestToast() != null);
        // Maps the toast text back to one of the three checks; it returns 0 when none matches or
        // when no toast came within the wait.
        for (int id : new int[]{R.string.it_toast_input_publish_err, R.string.it_dayplan_null_err, R.string.it_upload_error}) {
            if (plan.getString(id).equals(ShadowToast.getTextOfLatestToast())) {
                return id;
            }
        }
        return 0;
    }

    /** Publishes through the trip screen and its confirm; the trip id the stand-in gave. */
    private static int publishConfirmed(Trip trip) {
        Activity plan = Robolectric.buildActivity(ItineraryTripPlanActivity.class, new Intent().putExtra("TRIP", trip)).setup().get();
        plan.findViewById(R.id.btn_publish).performClick();
        // The publish tap opens a confirm dialog whose message must be the upload confirm. Its
        // negative button is the one that goes on with the upload here.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(plan.getString(R.string.it_dialog_upload_confirm), shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Ui.waitFor(plan::isFinishing));
        return ItineraryLogic.list.get(0).getTripId();
    }

    private static void signIn(String mail, String password) {
        Accounts.signIn(mail, password);
    }

    private static DayPlanInfo suggestedDay(int dayPlanId) {
        RecordingDelegate day = new RecordingDelegate();
        // The day plan id is passed as text with "1", and the delegate's data is then the
        // DayPlanInfo.
        new ItineraryLogic(day).getItineraryDayplanList(String.valueOf(dayPlanId), "1");
        return (DayPlanInfo) day.data.getData();
    }

    private static Activity dayView(DayPlanInfo day, Trip parent, int pos) {
        // These are the extras the day view reads: the day, the parent trip, and the position in
        // the parent to write to.
        Intent intent = new Intent().putExtra("DAY_PLAN", day).putExtra("TRIP", parent).putExtra("DAY_PLAN_POS", pos);
        Activity activity = Robolectric.buildActivity(ItineraryDayPlanViewActivity.class, intent).setup().get();
        // Waiting for Kuromon Market, a spot of the fetched day, makes sure the view is loaded
        // before a save is tapped.
        assertTrue(Ui.waitFor(() -> Ui.texts(activity.getWindow().getDecorView()).contains("Kuromon Market")));
        return activity;
    }

    private static Trip trip(String json) {
        return new Gson().fromJson(json, Trip.class);
    }
}
