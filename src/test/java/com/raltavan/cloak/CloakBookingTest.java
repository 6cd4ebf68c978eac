/*
 * Drives the luggage storage flow through Robolectric activities against one stub server shared by
 * the whole class: finding a space, reserving, filling the storage profile, pricing and confirming
 * a booking, and listing, changing and cancelling it. Tests seed state through the program's own
 * logic classes (logIn, storageProfile, book) and read results back with bookings, so what a
 * screen did can be checked on the server side. Each test that logs in uses its own user id,
 * because server state outlives a test and bookings(jwt).get(0) must see only that test's booking.
 * Asynchronous steps are awaited with Ui.waitFor. A screen reached by a click is taken from the
 * started intent with waitStarted and built by the next step.
 */
package com.raltavan.cloak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import android.view.View;
import android.widget.ListView;

import com.raltavan.R;
import com.raltavan.activity.CloakModifyActivity;
import com.raltavan.activity.CloakModifyDetailActivity;
import com.raltavan.activity.CloakShopInfoActivity;
import com.raltavan.activity.CloakStateListActivity;
import com.raltavan.activity.ChatHistoryListActivity;
import com.raltavan.activity.NavigationAvtivity;
import com.raltavan.activity.CooperationInfoActivity;
import com.raltavan.activity.LoginActivity;
import com.raltavan.activity.MainActivity;
import com.raltavan.api.model.User;
import com.raltavan.activity.CloakConfirmActivity;
import com.raltavan.activity.CooperationInfoEditActivity;
import com.raltavan.activity.CreditCardActivity;
import com.raltavan.api.model.ApiCountry;
import com.raltavan.api.model.Booking;
import com.raltavan.api.model.RegisterUser;
import com.raltavan.api.model.SpaceItem;
import com.raltavan.api.response.GetCLoakAppointmentListResponse;
import com.raltavan.api.response.GetCLoakModifyListResponse;
import com.raltavan.api.response.RegisteCloakUserResponse;
import com.raltavan.app.App;
import com.raltavan.logic.CloakGetAppointmentListLogic;
import com.raltavan.logic.CloakModifyListLogic;
import com.raltavan.logic.RegisteCloakUserLogic;
import com.raltavan.logic.UpdateCloakUserLogic;
import com.raltavan.server.UserApi;
import com.raltavan.test.RecordingDelegate;
import com.raltavan.test.StubServerRule;
import com.raltavan.test.Ui;
import com.raltavan.utils.PropertyUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Luggage storage booking, each part driven through the real screens from the one that reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloakBookingTest {
    /**
     * As a class rule the server is started once for all tests here, so whatever one test saves
     * stays for the tests run after it, whose order JUnit does not fix.
     */
    @ClassRule
    public static StubServerRule server = new StubServerRule();

    @org.junit.Before
    public void log() {
        // Before every test Robolectric's log output is sent to standard output, so the program's
        // log lines show in the test run.
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    /** The booking tab lists the spaces around; a tap opens the space. */
    @Test
    public void bookingTabListsSpacesAndOpensOne() {
        // setup() takes the activity through create, start and resume, so the tab views exist
        // before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_cloak).performClick();
        View decor = main.getWindow().getDecorView();
        // Waits until the space name appears among the screen's texts; the failure message is
        // those texts, showing what was there instead.
        assertTrue(Ui.texts(decor).toString(), Ui.waitFor(() -> Ui.texts(decor).contains("Shinjuku South Gate Lockers")));
        ListView list = (ListView) decor.findViewById(R.id.lv_cloak_list);
        // The image view of the latest dialog is clicked before the rows are checked as displayed.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_window_imageview).performClick();
        assertTrue(Ui.rowsShown(list));
        int row = -1;
        // Scans every position and keeps the last row whose freshly built view contains the space
        // name; positions without an item are passed over.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) != null && list.getAdapter().getView(i, null, list) != null
                    && Ui.texts(list.getAdapter().getView(i, null, list)).contains("Shinjuku South Gate Lockers")) row = i;
        }
        // The row is passed as both position and id; the shop info screen must be the next started
        // activity, carrying S001 as shop_id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CloakShopInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("S001", open.getStringExtra("shop_id"));
    }

    /** The booking tab by position: a fix after the tab opens lists the spaces around it, nearest first. */
    @Test
    public void bookingTabListsTheSpacesAroundAFixNearestFirst() {
        // The permission and the enabled GPS provider are set before the activity is built, so the
        // tab can ask for updates as soon as it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_cloak).performClick();
        // The fix is simulated only after a GPS listener is registered, since a location sent
        // earlier would reach no listener.
        assertTrue(Ui.waitFor(() -> !shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty()));
        Location shibuya = new Location(LocationManager.GPS_PROVIDER);
        shibuya.setLatitude(35.6595);
        shibuya.setLongitude(139.7005);
        shadowOf(lm).simulateLocation(shibuya);
        ListView list = main.findViewById(R.id.lv_cloak_list);
        List<String> names = new java.util.ArrayList<>();
        // Polls until exactly four rows hold a SpaceItem; names is cleared on every poll so a
        // half-filled list leaves no stale entries, and rows of other types are left out.
        assertTrue(names.toString(), Ui.waitFor(() -> {
            names.clear();
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof SpaceItem) names.add(((SpaceItem) list.getItemAtPosition(i)).getName());
            }
            return names.size() == 4;
        }));
        // Ordered by distance from the Shibuya fix: the Shibuya space first, then Harajuku, then
        // the two Shinjuku spaces.
        assertEquals("[Shibuya Crossing Storage, Harajuku Cafe Lockers, Shinjuku South Gate Lockers, Nishi-Shinjuku Baggage Room]", names.toString());
    }

    /** The space's details; navigation with location off only says so, with it on opens the route. */
    @Test
    public void spaceDetailsShowTheSpaceAndNavigate() {
        CloakShopInfoActivity info = openSpace("S001");
        View decor = info.getWindow().getDecorView();
        assertTrue(Ui.waitFor(() -> Ui.texts(decor).contains("Shinjuku South Gate Lockers")));
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both GPS and network providers off, the navigation click may only show AE0002 and
        // start nothing.
        info.findViewById(R.id.tv_shop_map_navi).performClick();
        assertEquals(info.getString(R.string.AE0002), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(info).getNextStartedActivity());
        // GPS alone back on is enough for the same click to open the navigation screen.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        info.findViewById(R.id.tv_shop_map_navi).performClick();
        assertEquals(NavigationAvtivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged out: reserving opens the login. */
    @Test
    public void reserveLoggedOutOpensLogin() {
        // Clearing the stored user info is what makes the app treat the user as logged out.
        PropertyUtils.clearUserInfo(RuntimeEnvironment.getApplication());
        CloakShopInfoActivity info = openSpace("S001");
        // The reserve click is tried only once the space has loaded into mShop.
        assertTrue(Ui.waitFor(() -> info.mShop != null));
        info.findViewById(R.id.iv_reserve).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cloak_page", next.getStringExtra("from_page"));
    }

    /** Reserving, logged in without a storage profile: the profile screen opens. */
    @Test
    public void reserveWithoutProfileOpensTheProfile() {
        // u-new is stored as logged in but never registered through storageProfile, so the server
        // has no storage profile for it.
        logIn("u-new");
        CloakShopInfoActivity info = openSpace("S002");
        assertTrue(Ui.waitFor(() -> info.mShop != null));
        info.findViewById(R.id.iv_reserve).performClick();
        // waitStarted is used because the profile screen starts only after an asynchronous step
        // following the click.
        Intent next = waitStarted(info);
        assertEquals(CooperationInfoActivity.class.getName(), next.getComponent().getClassName());
        // Even without a profile a storage jwt is handed to the profile screen.
        assertNotNull(next.getStringExtra("cloak_jwt"));
    }

    /** Reserving, logged in with a complete storage profile: the booking input opens with the space and the jwt. */
    @Test
    public void reserveWithProfileOpensTheBookingInput() {
        String jwt = profiledUser("u-full", true);
        // The jwt handed to the booking input must be the very one storageProfile got when it
        // registered u-full.
        Intent next = reserve("u-full", "S001");
        assertEquals(CloakModifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(jwt, next.getStringExtra("cloak_jwt"));
    }

    /** Free lockers and terms shown, a locker chosen, terms accepted: the priced booking goes on to the confirmation. */
    @Test
    public void bookingInputPricesTheBooking() {
        profiledUser("u-input", true);
        // The input is built from the intent the reserve click started, so it gets the same space
        // and jwt extras.
        CloakModifyActivity input = Robolectric.buildActivity(CloakModifyActivity.class, reserve("u-input", "S002")).setup().get();
        TextView free = input.findViewById(R.id.cloak_empty_numbers);
        // The free-locker text must show both counts, 5 and 2, for space S002.
        assertTrue(Ui.waitFor(() -> free.getText().toString().contains("5") && free.getText().toString().contains("2")));
        assertTrue(Ui.waitFor(() -> ((TextView) input.findViewById(R.id.cloak_terms)).getText().toString().contains("Luggage storage terms")));
        // Small index 0 and large index 2, which is two large lockers and no small one; the detail
        // receives regular_num 2 and booking_price 1400.
        Intent detail = priced(input, 0, 2);
        assertEquals(CloakModifyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("regular_num"));
        assertEquals("1400", detail.getStringExtra("booking_price"));
    }

    /** The booking input's refusals: no locker, or terms not accepted, goes nowhere. */
    @Test
    public void bookingInputRefusesNoLockerOrUnacceptedTerms() {
        profiledUser("u-refuse", true);
        CloakModifyActivity input = Robolectric.buildActivity(CloakModifyActivity.class, reserve("u-refuse", "S002")).setup().get();
        // Waits until the large spinner has more than its first entry; the wait's result is not
        // asserted.
        Ui.waitFor(() -> ((Spinner) input.findViewById(R.id.sp_large_locker)).getCount() > 1);
        ((CheckBox) input.findViewById(R.id.cb_cloak_terms)).setChecked(true);
        // Terms accepted but the spinners left at their first entry: the count error is shown.
        input.findViewById(R.id.btn_cloak_modify_next).performClick();
        assertEquals(input.getString(R.string.cloak_modify_count_err), ShadowToast.getTextOfLatestToast());
        ((Spinner) input.findViewById(R.id.sp_large_locker)).setSelection(1);
        ((CheckBox) input.findViewById(R.id.cb_cloak_terms)).setChecked(false);
        // Now a large locker is chosen but the terms are not accepted: the terms error is shown,
        // and neither click started a screen.
        input.findViewById(R.id.btn_cloak_modify_next).performClick();
        assertEquals(input.getString(R.string.cloak_modify_terms_err), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(input).getNextStartedActivity());
    }

    /** Confirming a new booking: saved, the reminder alarm set, my bookings open; a refused save sets no alarm. */
    @Test
    public void confirmSavesTheBookingSetsTheAlarmAndOpensMyBookings() {
        String jwt = profiledUser("u-save", true);
        CloakModifyActivity input = Robolectric.buildActivity(CloakModifyActivity.class, reserve("u-save", "S003")).setup().get();
        // One small locker and no large one.
        Intent detailIntent = priced(input, 1, 0);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // a save the server refuses sets no alarm and can be tried again
        int alarmsBefore = shadowOf(alarms).getScheduledAlarms().size();
        // A copy of the detail intent without cloak_jwt, which the server refuses.
        Intent noStorageLogin = new Intent(detailIntent);
        noStorageLogin.removeExtra("cloak_jwt");
        CloakModifyDetailActivity refused = Robolectric.buildActivity(CloakModifyDetailActivity.class, noStorageLogin).setup().get();
        refused.findViewById(R.id.jnb).performClick();
        // The confirm button being enabled again after the refusal is what lets the user retry;
        // the wait ends once the request has come back.
        assertTrue(Ui.waitFor(() -> refused.findViewById(R.id.jnb).isEnabled()));
        assertEquals(alarmsBefore, shadowOf(alarms).getScheduledAlarms().size());

        // The real save, built from the untouched intent.
        CloakModifyDetailActivity detail = Robolectric.buildActivity(CloakModifyDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.jnb).performClick();
        Intent next = waitStarted(detail);
        assertEquals(CloakStateListActivity.class.getName(), next.getComponent().getClassName());
        // Opening the list finishes both the detail and the input screen.
        assertTrue(detail.isFinishing() && input.isFinishing());
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // Exactly one booking exists for this jwt, so the refused attempt saved nothing.
        assertEquals(1, bookings(jwt).size());
    }

    /** My bookings list the booking; a tap opens it; in edit mode a tap cancels it after the dialog. */
    @Test
    public void myBookingsOpenAndCancelAfterTheDialog() {
        String jwt = profiledUser("u-list", true);
        // The booking is saved through the logic class directly, not through the screens.
        String bookingId = book(jwt, "S004");
        // Built with no extras, so only the stored login and the jwt profiledUser stored tie it to
        // this user.
        CloakStateListActivity list = Robolectric.buildActivity(CloakStateListActivity.class).setup().get();
        ListView view = list.findViewById(R.id.lv_cloak_list);
        // Waits for more than one row, because the first booking sits at position 1, as the cast
        // at the end of the chat login test shows.
        assertTrue(Ui.waitFor(() -> view.getAdapter() != null && view.getCount() > 1));
        assertTrue(Ui.rowsShown(view));
        view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CloakConfirmActivity.class.getName(), open.getComponent().getClassName());
        // The booking id travels under the extra named shopId.
        assertEquals(bookingId, open.getStringExtra("shopId"));

        // The right title bar button switches the list to edit mode, where the same tap asks to
        // cancel instead of opening.
        list.findViewById(R.id.titleBarRightSubmit).performClick();
        view.performItemClick(view.getAdapter().getView(1, null, view), 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The cancel is checked on the server, polled until the booking's status reads cancelled.
        assertTrue(Ui.waitFor(() -> "cancelled".equals(bookings(jwt).get(0).getStatus())));
    }

    /** One booking shown; change opens the input with its values; cancel closes it. */
    @Test
    public void oneBookingShowsChangesAndCancels() {
        String jwt = profiledUser("u-one", true);
        String bookingId = book(jwt, "S005");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloakConfirmActivity.class);
        intent.putExtra("shopId", bookingId);
        intent.putExtra("cloak_jwt", jwt);
        CloakConfirmActivity one = Robolectric.buildActivity(CloakConfirmActivity.class, intent).setup().get();
        TextView total = one.findViewById(R.id.charged_price);
        // A filled total is the sign the booking has loaded into the screen.
        assertTrue(Ui.waitFor(() -> total.getText().length() > 0));
        // The small locker price shown for book's four small lockers must be 1600.
        assertEquals("1600", ((TextView) one.findViewById(R.id.small_locker_price)).getText().toString());
        one.findViewById(R.id.update_jnb).performClick();
        Intent change = shadowOf(one).getNextStartedActivity();
        assertEquals(CloakModifyActivity.class.getName(), change.getComponent().getClassName());
        // The change carries booking_id, which makes its later confirm an update of this booking,
        // as changeKeepsTheTimes checks.
        assertEquals(bookingId, change.getStringExtra("booking_id"));
        one.findViewById(R.id.delete_jnb).performClick();
        // Delete finishes the screen once done, and the server then reports the booking cancelled.
        assertTrue(Ui.waitFor(one::isFinishing));
        assertEquals("cancelled", bookings(jwt).get(0).getStatus());
    }

    /** Confirming a change, on a phone outside Japan: the booking updated with its times kept, the input screens closed. */
    @Test
    public void confirmOfAChangeUpdatesTheBooking() {
        TimeZone zone = TimeZone.getDefault();
        // UTC as default zone puts the phone outside Japan; the finally block restores the zone
        // even when an assertion fails, so later tests in the same JVM keep the original.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            changeKeepsTheTimes();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Body of the change test, run while the default zone is UTC.
     */
    private void changeKeepsTheTimes() {
        String jwt = profiledUser("u-change", true);
        String bookingId = book(jwt, "S006");
        // Read before the change so its times can be compared afterwards.
        Booking before = bookings(jwt).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloakConfirmActivity.class);
        intent.putExtra("shopId", bookingId);
        intent.putExtra("cloak_jwt", jwt);
        CloakConfirmActivity one = Robolectric.buildActivity(CloakConfirmActivity.class, intent).setup().get();
        Ui.waitFor(() -> ((TextView) one.findViewById(R.id.charged_price)).getText().length() > 0);
        one.findViewById(R.id.update_jnb).performClick();
        // The input is built from the intent the change button started, so it holds the booking's
        // values.
        CloakModifyActivity input = Robolectric.buildActivity(CloakModifyActivity.class, shadowOf(one).getNextStartedActivity()).setup().get();
        // Two small lockers and no large one, changed from book's four small and one large.
        CloakModifyDetailActivity detail = Robolectric.buildActivity(CloakModifyDetailActivity.class, priced(input, 2, 0)).setup().get();
        detail.findViewById(R.id.jnb).performClick();
        // The update finishes the detail screen and the input under it.
        assertTrue(Ui.waitFor(detail::isFinishing));
        assertTrue(input.isFinishing());
        Booking after = bookings(jwt).get(0);
        assertEquals(2, after.getSmall_locker_num());
        // From and to are joined into one string so a single assertion compares both and its
        // message shows both pairs.
        assertEquals(before.getBooked_from() + "~" + before.getBooked_to(), after.getBooked_from() + "~" + after.getBooked_to());
    }

    /** The profile lacks a card; after the card form it is complete, and Complete goes on to the booking. */
    @Test
    public void profileCompletesAfterTheCardAndGoesOnToTheBooking() throws Exception {
        // A profile with name, mail, phone and country but no card.
        String jwt = profiledUser("u-card", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CooperationInfoActivity.class);
        // The profile screen gets an empty CloakShop as its cloakShop extra.
        intent.putExtra("cloakShop", new com.raltavan.api.model.CloakShop());
        CooperationInfoActivity profile = Robolectric.buildActivity(CooperationInfoActivity.class, intent).setup().get();
        TextView card = profile.findViewById(R.id.cooperation_info_credit_card);
        // Waits until the card row says there is no card.
        assertTrue(Ui.waitFor(() -> profile.getString(R.string.has_credit_card_false).equals(card.getText().toString())));
        // The name is shown last name first, from storageProfile's Doe and Jane.
        assertEquals("Doe Jane", ((TextView) profile.findViewById(R.id.cooperation_info_true_name)).getText().toString());
        // Complete stays disabled while the card is missing.
        assertFalse(profile.findViewById(R.id.cooperation_info_complete_btn).isEnabled());

        // The card row opens a dialog whose positive button starts the card form.
        profile.findViewById(R.id.credit_card_content).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent form = waitStarted(profile);
        assertEquals(CreditCardActivity.class.getName(), form.getComponent().getClassName());
        // Instead of filling the form, the card URL that storageProfile opens is fetched, which
        // gives this profile its card.
        new java.net.URL("http://127.0.0.1:18080/web/creditCard?jwt=" + jwt).openStream().close();
        // Returning RESULT_OK from the form makes the profile read again, now showing a card and
        // enabling Complete.
        shadowOf(profile).receiveResult(form, Activity.RESULT_OK, null);
        assertTrue(Ui.waitFor(() -> profile.getString(R.string.has_credit_card_true).equals(card.getText().toString())));
        assertTrue(profile.findViewById(R.id.cooperation_info_complete_btn).isEnabled());
        profile.findViewById(R.id.cooperation_info_complete_btn).performClick();
        // Complete starts the booking input and finishes the profile screen.
        Intent next = waitStarted(profile);
        assertEquals(CloakModifyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(profile.isFinishing());
    }

    /** Editing one field: a name without its last name, or an empty phone, is refused; a phone number comes back to the profile. */
    @Test
    public void editOneFieldRefusesAnEmptyLastNameAndReturnsThePhone() {
        Intent name = new Intent(RuntimeEnvironment.getApplication(), CooperationInfoEditActivity.class);
        name.putExtra("EDIT_TYPE_KEY", CooperationInfoActivity.EDIT_TYPE_NAME);
        // A name given with the first name only.
        name.putExtra("EDIT_VALUE_KEY", "Jane");
        CooperationInfoEditActivity edit = Robolectric.buildActivity(CooperationInfoEditActivity.class, name).setup().get();
        // Submitting refuses with AL0001 and keeps the screen open.
        edit.findViewById(R.id.titleBarRightSubmit).performClick();
        assertEquals(edit.getString(R.string.AL0001), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        Intent phone = new Intent(RuntimeEnvironment.getApplication(), CooperationInfoEditActivity.class);
        phone.putExtra("EDIT_TYPE_KEY", CooperationInfoActivity.EDIT_TYPE_PHONE);
        // A phone edit started with no value.
        CooperationInfoEditActivity editPhone = Robolectric.buildActivity(CooperationInfoEditActivity.class, phone).setup().get();
        editPhone.findViewById(R.id.titleBarRightSubmit).performClick();
        assertEquals(edit.getString(R.string.AL0001), ShadowToast.getTextOfLatestToast());
        assertFalse(editPhone.isFinishing());
        ((EditText) editPhone.findViewById(R.id.edit_text)).setText("090-1234-5678");
        // With a number typed, submit returns it as RESULT_VALUE under result code 999.
        editPhone.findViewById(R.id.titleBarRightSubmit).performClick();
        assertEquals(999, shadowOf(editPhone).getResultCode());
        assertEquals("090-1234-5678", shadowOf(editPhone).getResultIntent().getStringExtra("RESULT_VALUE"));
    }

    /** Editing the mail: the PIN is sent to the typed mail; a wrong PIN keeps the mail, the right one returns it. */
    @Test
    public void editMailReturnsTheMailOnlyWithItsPin() {
        Intent mail = new Intent(RuntimeEnvironment.getApplication(), CooperationInfoEditActivity.class);
        mail.putExtra("EDIT_TYPE_KEY", CooperationInfoActivity.EDIT_TYPE_MAIL);
        CooperationInfoEditActivity edit = Robolectric.buildActivity(CooperationInfoEditActivity.class, mail).setup().get();
        ((EditText) edit.findViewById(R.id.edit_text)).setText("pin@example.com");
        // The PIN goes to the typed address; the wait ends once a code is recorded for it.
        edit.findViewById(R.id.btn_send_pin).performClick();
        assertTrue(Ui.waitFor(() -> UserApi.mailedCode("pin@example.com") != null));
        ((EditText) edit.findViewById(R.id.edt_pin)).setText("x" + UserApi.mailedCode("pin@example.com"));
        // The code was prefixed with x, so this submit carries a wrong PIN.
        edit.findViewById(R.id.titleBarRightSubmit).performClick();
        String wrong = edit.getString(R.string.register_MAIL_OR_CODE_ERROR);
        assertTrue(Ui.waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast())));
        // A wrong PIN sets no result and leaves the screen open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.edt_pin)).setText(UserApi.mailedCode("pin@example.com"));
        // The correct code; its result arrives asynchronously, hence the wait for 999.
        edit.findViewById(R.id.titleBarRightSubmit).performClick();
        assertTrue(Ui.waitFor(() -> shadowOf(edit).getResultCode() == 999));
        assertEquals("pin@example.com", shadowOf(edit).getResultIntent().getStringExtra("RESULT_VALUE"));
    }

    /** My bookings for a user who logged in from the chat shortcut: the booking just saved is listed. */
    @Test
    public void myBookingsListTheBookingOfAUserWhoLoggedInFromTheChat() {
        PropertyUtils.clearUserInfo(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, the chat button leads to the login.
        main.findViewById(R.id.chat_btn).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, waitStarted(main)).setup().get();
        ((EditText) login.findViewById(R.id.et_login_mail)).setText("wei@example.com");
        ((EditText) login.findViewById(R.id.et_login_psw)).setText("fuji3776");
        // The login is built from the intent the chat button started, and the typed credentials
        // are checked by the server.
        login.findViewById(R.id.btn_login).performClick();
        // After login the chat history opens, as the chat shortcut asked.
        assertEquals(ChatHistoryListActivity.class.getName(), waitStarted(login).getComponent().getClassName());
        // Only the server-side storage profile is added; no logIn or setJWT runs here, so the rest
        // relies on what the login itself stored.
        storageProfile(PropertyUtils.getUserInfo(login).getUserID(), true);

        // A null user id keeps the user the login stored.
        CloakModifyActivity input = Robolectric.buildActivity(CloakModifyActivity.class, reserve(null, "S001")).setup().get();
        CloakModifyDetailActivity detail = Robolectric.buildActivity(CloakModifyDetailActivity.class, priced(input, 1, 0)).setup().get();
        detail.findViewById(R.id.jnb).performClick();
        CloakStateListActivity list = Robolectric.buildActivity(CloakStateListActivity.class, waitStarted(detail)).setup().get();
        ListView view = list.findViewById(R.id.lv_cloak_list);
        assertTrue(Ui.waitFor(() -> view.getAdapter() != null && view.getCount() > 1));
        // The list's first booking, at position 1, is at the space just booked.
        assertEquals("S001", ((Booking) view.getItemAtPosition(1)).getSpace().getSpace_id());
    }

    /** Logs userId in (unless null) and reserves at spaceId; the screen it goes on to. */
    static Intent reserve(String userId, String spaceId) {
        // null skips logIn so an existing login is kept.
        if (userId != null) logIn(userId);
        CloakShopInfoActivity info = openSpace(spaceId);
        assertTrue(Ui.waitFor(() -> info.mShop != null));
        info.findViewById(R.id.iv_reserve).performClick();
        // Whichever screen the reserve click starts: the login, the profile or the booking input.
        return waitStarted(info);
    }

    /** Chooses the locker counts, accepts the terms and goes on; the confirmation's intent. */
    static Intent priced(CloakModifyActivity input, int small, int large) {
        Spinner smallSpinner = input.findViewById(R.id.sp_small_locker);
        Spinner largeSpinner = input.findViewById(R.id.sp_large_locker);
        // A spinner index is the locker count, with 0 for none, as the tests use it; waits until
        // each spinner has an entry at the chosen index.
        assertTrue(Ui.waitFor(() -> smallSpinner.getCount() > small && largeSpinner.getCount() > large));
        smallSpinner.setSelection(small);
        largeSpinner.setSelection(large);
        ((CheckBox) input.findViewById(R.id.cb_cloak_terms)).setChecked(true);
        input.findViewById(R.id.btn_cloak_modify_next).performClick();
        // The confirmation intent started by the next button.
        return waitStarted(input);
    }

    /** userId logged in with a storage profile (storageProfile); its jwt, stored as after login. */
    static String profiledUser(String userId, boolean card) {
        logIn(userId);
        // Registered on the server first, then stored as the app's jwt so screens opened without a
        // cloak_jwt extra act for this user.
        String jwt = storageProfile(userId, card);
        PropertyUtils.setJWT(RuntimeEnvironment.getApplication(), jwt);
        return jwt;
    }

    /** A storage user with name, mail, phone, country and (if card) a card, registered the way the program does; its jwt. */
    static String storageProfile(String userId, boolean card) {
        RecordingDelegate registered = new RecordingDelegate();
        // Registers userId with the app token; the jwt is read from the response the delegate
        // recorded, directly after the call.
        new RegisteCloakUserLogic(registered).exeUserRegiste(userId, App.getInstance().getToken());
        String jwt = ((RegisteCloakUserResponse) registered.data.getData()).getJwt();
        RegisterUser user = new RegisterUser();
        user.setFirst_name("Jane");
        user.setLast_name("Doe");
        user.setEmail(userId + "@example.com");
        user.setPhone_number("090-0000-0000");
        // The country is built from JSON with Gson.
        ApiCountry country = new Gson().fromJson("{\"id\":3,\"name\":\"Taiwan\"}", ApiCountry.class);
        user.setCountry(country);
        // The update's result is not checked.
        new UpdateCloakUserLogic(new RecordingDelegate()).updateUser(jwt, App.getInstance().getToken(), user);
        if (card) {
            try {
                // Fetching the card URL gives the profile its card; an I/O error is rethrown as
                // AssertionError so the helper needs no throws clause.
                new java.net.URL("http://127.0.0.1:18080/web/creditCard?jwt=" + jwt).openStream().close();
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        }
        return jwt;
    }

    /** A booking of one large and four small lockers at spaceId tomorrow on the minute, saved through the program's logic; its id. */
    static String book(String jwt, String spaceId) {
        // Seconds, cut to the whole minute, plus one day: 1000000123 ms gives 16666 minutes,
        // 999960 s, and from 1086360; booked_to adds three hours, 10800 s.
        long from = System.currentTimeMillis() / 60000 * 60 + 24 * 3600;
        Map<String, String> p = new HashMap<>();
        p.put("token", App.getInstance().getToken());
        p.put("jwt", jwt);
        p.put("space_id", spaceId);
        p.put("booked_from", "" + from);
        p.put("booked_to", "" + (from + 3 * 3600));
        // One regular locker and four small ones.
        p.put("regular_locker_num", "1");
        p.put("small_locker_num", "4");
        RecordingDelegate saved = new RecordingDelegate();
        CloakModifyListLogic logic = new CloakModifyListLogic(RuntimeEnvironment.getApplication());
        logic.setDelegate(saved);
        logic.getCloakModifyList(p);
        // The id of the booking the server saved, from the recorded response.
        return ((GetCLoakModifyListResponse) saved.data.getData()).getBooking().getBooking_id();
    }

    /** The bookings of jwt as the program's list logic reads them. */
    static List<Booking> bookings(String jwt) {
        Map<String, String> p = new HashMap<>();
        p.put("token", App.getInstance().getToken());
        p.put("jwt", jwt);
        RecordingDelegate got = new RecordingDelegate();
        CloakGetAppointmentListLogic logic = new CloakGetAppointmentListLogic(RuntimeEnvironment.getApplication());
        logic.setDelegate(got);
        logic.CloakGetAppointmentListLogic(p);
        // When the delegate recorded no data, an empty list stands for no bookings.
        return got.data == null ? new java.util.ArrayList<>() : ((GetCLoakAppointmentListResponse) got.data.getData()).getBookings();
    }

    /**
     * Stores a User with only id and mail, as the app keeps it after a login, without asking the
     * server.
     */
    static void logIn(String userId) {
        User user = new User();
        user.setUserID(userId);
        user.setMail(userId + "@example.com");
        PropertyUtils.saveUserInfo(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * setup() runs create, start and resume, so the space lookup for shop_id begins before this
     * returns.
     */
    static CloakShopInfoActivity openSpace(String spaceId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloakShopInfoActivity.class);
        intent.putExtra("shop_id", spaceId);
        return Robolectric.buildActivity(CloakShopInfoActivity.class, intent).setup().get();
    }

    /**
     * A one-element array lets the lambda hand back the intent it polled.
     */
    static Intent waitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is handed
        // out once; the result stays null if nothing started before the wait ended.
        Ui.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
