/*
 * Robolectric tests that call logic classes directly with a RecordingDelegate and inspect what it
 * captured: data on success, error on failure. They cover a shop list by map bounds and by
 * position, an appointment list request without a jwt, and saving a booking then listing it. The
 * assertions read the delegate right after each logic call returns, so every call must have
 * delivered its answer by then.
 */
package com.raltavan.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.raltavan.api.model.Booking;
import com.raltavan.api.response.GetCLoakAppointmentListResponse;
import com.raltavan.api.response.GetCLoakModifyListResponse;
import com.raltavan.api.response.GetShopListResponse;
import com.raltavan.logic.CloakGetAppointmentListLogic;
import com.raltavan.logic.CloakModifyListLogic;
import com.raltavan.logic.ShopListLogic;
import com.raltavan.test.RecordingDelegate;
import com.raltavan.test.StubServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Logic classes call the stand-in through DefaultHttpApiClient and get mapped answers or errors.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultHttpApiClientTest {
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    @Test
    public void shopListInBoundsReachesLaunchData() {
        RecordingDelegate delegate = new RecordingDelegate();
        ShopListLogic logic = new ShopListLogic(RuntimeEnvironment.getApplication());
        logic.setDelegate(delegate);
        // The four corners bound the map area, and count_per_page 2 with pageNo 1 asks for the
        // first page of two shops.
        Map<String, String> params = new HashMap<>();
        params.put("northeastLat", "35.687599");
        params.put("northeastLng", "139.714438");
        params.put("southwestLat", "35.64825");
        params.put("southwestLng", "139.677407");
        params.put("count_per_page", "2");
        params.put("pageNo", "1");
        logic.getShopList(params);

        assertNull(delegate.error);
        GetShopListResponse response = (GetShopListResponse) delegate.data.getData();
        assertEquals(Integer.valueOf(0), response.getCode());
        assertEquals(2, response.getSpaces().size());
        // has_next is compared as a String, not as a boolean.
        assertEquals("true", response.getHas_next());
        assertEquals(2, response.getAreaMasters().size());
        assertEquals("Shinjuku", response.getAreaMasters().get(0).getChilds().get(0).getName());
    }

    @Test
    public void shopListNearPositionIsSortedByDistance() {
        RecordingDelegate delegate = new RecordingDelegate();
        ShopListLogic logic = new ShopListLogic(RuntimeEnvironment.getApplication());
        logic.setDelegate(delegate);
        Map<String, String> params = new HashMap<>();
        // A position alone, with no bounds, must return shops ordered by distance, with S005 first
        // at under 0.1 away.
        params.put("latitude", "34.7020");
        params.put("longitude", "135.4960");
        logic.getShopList(params);

        GetShopListResponse response = (GetShopListResponse) delegate.data.getData();
        assertEquals(2, response.getSpaces().size());
        assertEquals("S005", response.getSpaces().get(0).getSpace_id());
        assertTrue(Double.parseDouble(response.getSpaces().get(0).getDistance()) < 0.1);
    }

    @Test
    public void errorAnswerReachesLaunchDataError() {
        RecordingDelegate delegate = new RecordingDelegate();
        CloakGetAppointmentListLogic logic = new CloakGetAppointmentListLogic(RuntimeEnvironment.getApplication());
        logic.setDelegate(delegate);
        // An empty parameter map, with no jwt, must make the request fail.
        logic.CloakGetAppointmentListLogic(new HashMap<String, String>());

        assertNull(delegate.data);
        assertNotNull(delegate.error);
        // The error carries the request's command type, so a delegate can tell which call failed.
        assertEquals(CloakGetAppointmentListLogic.ACTION.GET_CLOAK_APPOINTMENT_LIST, delegate.error.getCommandType());
    }

    @Test
    public void savedBookingIsPricedAndListed() {
        // The booking starts one hour ahead in epoch seconds and ends 36 hours after that.
        long from = System.currentTimeMillis() / 1000 + 3600;
        RecordingDelegate saved = new RecordingDelegate();
        CloakModifyListLogic save = new CloakModifyListLogic(RuntimeEnvironment.getApplication());
        save.setDelegate(saved);
        Map<String, String> params = new HashMap<>();
        // The same jwt is used to save and to list, so the listed bookings include the one just
        // saved.
        params.put("jwt", "jwt-test");
        params.put("space_id", "S003");
        params.put("booked_from", "" + from);
        params.put("booked_to", "" + (from + 36 * 3600));
        params.put("regular_locker_num", "1");
        params.put("small_locker_num", "2");
        save.getCloakModifyList(params);

        GetCLoakModifyListResponse price = (GetCLoakModifyListResponse) saved.data.getData();
        assertEquals(2, price.getBooking_days_count());
        // 36 hours count as 2 days: one regular locker at 900 per day plus two small ones at 600
        // per day gives 2 × 900 + 2 × 2 × 600 = 4200.
        assertEquals(2 * 900 + 2 * 2 * 600, price.getCharged_price());

        RecordingDelegate listed = new RecordingDelegate();
        CloakGetAppointmentListLogic list = new CloakGetAppointmentListLogic(RuntimeEnvironment.getApplication());
        list.setDelegate(listed);
        Map<String, String> listParams = new HashMap<>();
        listParams.put("jwt", "jwt-test");
        list.CloakGetAppointmentListLogic(listParams);

        // The first listed booking must be the one just saved, at space S003.
        Booking booking = ((GetCLoakAppointmentListResponse) listed.data.getData()).getBookings().get(0);
        assertEquals(price.getBooking().getBooking_id(), booking.getBooking_id());
        assertEquals("Shibuya Crossing Storage", booking.getSpace().getName());
        assertTrue(booking.isCan_cancel());
    }
}
