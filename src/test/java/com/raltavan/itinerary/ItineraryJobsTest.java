package com.raltavan.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.activity.ItineraryDayPlanViewActivity;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * The itinerary jobs, each driven from the itinerary tab through the real screens and the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ItineraryJobsTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    @Test
    public void suggestedTripIsViewedAndSavedIntoMyTrips() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View decor = main.get().getWindow().getDecorView();
        main.get().findViewById(R.id.tab_itinerary).performClick();
        Ui.waitFor(() -> Ui.texts(decor).contains("My Trips"));
        ViewPager pager = main.get().findViewById(R.id.vPager);
        assertEquals("the tab opens on My Trips", 1, pager.getCurrentItem());
        main.get().findViewById(R.id.tv01).performClick();
        assertTrue(Ui.waitFor(() -> Ui.texts(decor).contains("Two days in Tokyo")));
        ListView list = listWith(pager, "Two days in Tokyo");
        int row = rowOf(list, "Two days in Tokyo");
        list.performItemClick(list.getChildAt(row), row, row);
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ItineraryTripPlanViewActivity.class.getName(), started.getComponent().getClassName());
        Activity view = Robolectric.buildActivity(ItineraryTripPlanViewActivity.class, started).setup().get();
        View viewDecor = view.getWindow().getDecorView();
        assertTrue(Ui.texts(viewDecor).toString(), Ui.waitFor(() -> Ui.texts(viewDecor).contains("Old Tokyo")));
        System.out.println(Ui.texts(viewDecor));
        int before = ItineraryLogic.list.size();
        view.findViewById(R.id.btn_save).performClick();
        Ui.waitFor(view::isFinishing);
        assertEquals(1, shadowOf(view).getResultCode());
        Trip saved = (Trip) shadowOf(view).getResultIntent().getSerializableExtra("TRIP");
        assertEquals(before + 1, ItineraryLogic.list.size());
        assertEquals(saved.getLocalId(), ItineraryLogic.list.get(0).getLocalId());
        main.pause().resume();
        assertEquals("back on the tab, My Trips is shown", 1, pager.getCurrentItem());
        assertEquals("My Trips lists the saved copy", saved, myTripsList(main.get()).getAdapter().getItem(0));
        assertEquals(null, saved.getNickName());
    }

    @Test
    public void dayPlanOfASuggestedTripIsAddedAsANewTrip() {
        Activity view = Robolectric.buildActivity(ItineraryTripPlanViewActivity.class,
                new Intent().putExtra("TRIP", tripWithId(9002))).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(view.getWindow().getDecorView()).contains("Arashiyama")));
        RecyclerView rv = view.findViewById(R.id.rv_list);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_content_1).performClick();
        Intent started = shadowOf(view).getNextStartedActivity();
        assertEquals(ItineraryDayPlanViewActivity.class.getName(), started.getComponent().getClassName());
        Activity day = Robolectric.buildActivity(ItineraryDayPlanViewActivity.class, started).setup().get();
        View decor = day.getWindow().getDecorView();
        assertTrue(Ui.texts(decor).toString(), Ui.waitFor(() -> Ui.texts(decor).contains("Bamboo Grove")));
        day.findViewById(R.id.btn_save).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Ui.texts(dialog.getWindow().getDecorView()).contains("Arashiyama"));
        dialog.findViewById(R.id.itAddDayConfirm).performClick();
        Trip added = ItineraryLogic.list.get(0);
        assertEquals("Arashiyama", added.getTripName());
        assertEquals("Bamboo Grove", added.getDayPlans().get(0).getSpots().get(0).getSpotName());
        assertTrue(ItineraryFragment.isAddTrip);
    }

    private static Trip tripWithId(int tripId) {
        Trip trip = new Trip();
        trip.setTripId(tripId);
        return trip;
    }

    /** The list of the itinerary tab's My Trips page. */
    private static ListView myTripsList(MainActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(ItineraryFragment.class.getName());
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof ItineraryFragmentTabMyTrips) {
                return (ListView) page.getView();
            }
        }
        throw new AssertionError("My Trips");
    }

    /** The page of the itinerary tab whose list holds the trip. */
    private static ListView listWith(ViewPager pager, String tripName) {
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
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (tripName.equals(((Trip) list.getAdapter().getItem(i)).getTripName())) {
                return i;
            }
        }
        throw new AssertionError(tripName);
    }
}
