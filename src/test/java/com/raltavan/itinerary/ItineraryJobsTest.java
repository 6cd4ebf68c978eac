package com.raltavan.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.activity.ItineraryTripPlanViewActivity;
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

/**
 * The itinerary jobs, each driven from the itinerary tab through the real screens and the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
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
        assertEquals(1, pager.getCurrentItem());
        System.out.println(Ui.texts(decor));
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
