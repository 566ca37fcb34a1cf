/*
 * Drives the app's appointment screens end to end under Robolectric against an in-process backend
 * replacement. Each test edits the seeded backend.state, signs in and opens Home's Appointments
 * item, then taps cards, sheets and dialogs and checks both the screen and what the backend stored
 * or logged. Waiting works by running the looper: served() runs it until backend.log holds a
 * matching request, and click() runs it for a fixed 500 ms. started() launches activities that
 * Home starts for a result and keeps their intent, and result() then hands the result back. The
 * WebView form tests act as the page's script: they call the backend over HTTP and post to the
 * app's JS bridge.
 */
package com.cytevik.customer;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.location.LocationManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cytevik.backend.Backend;
import com.cytevik.customer.models.appointment.AvailableTimeRequestModel;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.screen.confirm.ConfirmAppointmentActivity;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.screen.splash.SplashActivity;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Appointment jobs: the guest's appointments, driven from the drawer against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AppointmentJobsTest {
    /**
     * A new replacement for each test, set in setUp. Tests edit its state in place and read its
     * log of served requests. The log is cleared before a step so that served() waits for the new
     * call and is not satisfied by an earlier matching line.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // A new backend and new process-level statics for each test. Without newSession, the
        // previous test's session, location and cached API client would carry over.
        backend = AppHost.backend();
        AppHost.newSession();
        // The toggles are static fields and are set back to true before every test, so a test that
        // turns one off, as cancelChecks does, doesn't change the next one.
        FeatureToggles.showCancellationAlert = true;
        FeatureToggles.cancelApptEnabled = true;
        FeatureToggles.allowAppointmentReschedule = true;
        FeatureToggles.guestCustomFormEnabled = true;
        FeatureToggles.beaconEnabled = true;
    }

    @After
    public void tearDown() throws Exception {
        // Clears the trackers singleton so that the next test's application initializes them again
        // with its own context.
        AppHost.dropTrackers();
    }

    /** Anna signs in (the Token answer stored as LoginFragment stores it), the app starts, Home opens its Appointments item. */
    private Activity appointments() throws Exception {
        // The login is stored before SplashActivity is launched, so the app starts already signed
        // in.
        AppHost.storeLogin();
        AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Waits up to 10 s for Splash to start its next activity, then throws that intent away.
        // Home is launched below with a plain intent instead.
        AppHost.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        HomeActivity home = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        RecyclerView drawer = home.findViewById(R.id.navigationList);
        // Rows are matched by visible text, and every row whose text contains the word is clicked,
        // not only the first.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (AppHost.visibleText(drawer.getChildAt(i)).contains("Appointments")) {
                drawer.getChildAt(i).performClick();
            }
        }
        // The list request must have been served before cards can be searched. Intents started
        // while Home opened are then dropped, so the tests see only the ones their own taps start.
        served("UpcomingAppointments");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /**
     * The current test's Home activity, assigned from appointments(). list(), card(), screen(),
     * started() and result() all read it, so a test must set it before calling any of them.
     */
    private Activity home;

    private RecyclerView list() {
        return (RecyclerView) home.findViewById(R.id.upcoming_aapointment_recyclerview);
    }

    /** The upcoming card of the appointment group (its first service's name shown on it). */
    private View card(String service) {
        // Only the RecyclerView's current children are searched, meaning the rows laid out in the
        // 1200dp-tall window set by the class qualifier. The first row whose text contains the
        // name wins.
        for (int i = 0; i < list().getChildCount(); i++) {
            if (AppHost.visibleText(list().getChildAt(i)).contains(service)) {
                return list().getChildAt(i);
            }
        }
        throw new AssertionError("no card " + service + " in " + screen());
    }

    private void click(View view) {
        view.performClick();
        // The looper always runs for the full 500 ms, which lets handlers, dialogs and short async
        // work finish. It doesn't wait for any particular backend call; served() does that.
        AppHost.settle(() -> false, 500);
    }

    /** Lets the app's calls return: waits until the backend served a request with this text. */
    private void served(String part) {
        // Any line in the log that contains the text ends the wait, including one logged before
        // the step. The boolean result is ignored, so a call that never comes shows up only as a
        // later failed assertion.
        AppHost.settle(() -> backend.log.stream().anyMatch(l -> l.contains(part)), 5000);
        // The request is logged before its response reaches the app, so the extra 300 ms lets the
        // answer be bound to views.
        AppHost.settle(() -> false, 300);
    }

    private String screen() {
        return AppHost.visibleText(home.getWindow().getDecorView());
    }

    /** The text of the dialogs on screen, which are then closed. */
    private String dialog() {
        StringBuilder text = new StringBuilder();
        // Every dialog Robolectric recorded is visited, but only those still showing add text, and
        // each one is dismissed. A second call therefore returns only dialogs shown in between.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                text.append(AppHost.visibleText(dialog.getWindow().getDecorView()));
                dialog.dismiss();
            }
        }
        return text.toString();
    }

    private void shows(String part) {
        String text = dialog();
        // The dialog text serves as the failure message, so a mismatch shows what was actually on
        // screen.
        assertTrue(text, text.contains(part));
    }

    private static JsonObject line(Backend backend, String group) {
        // Returns the group's first AppointmentServices entry as the live object inside
        // backend.state, so addProperty on it changes what the backend serves next.
        return backend.state.get("Appointments", "AppointmentGroupId", group).getAsJsonArray("AppointmentServices").get(0).getAsJsonObject();
    }

    /** Moves the group's first service to start in the given minutes (center time, GMT). */
    private void startsIn(String group, int minutes) {
        // Truncated to whole minutes in UTC. For example, at 10:07:42 UTC, startsIn(g, 15) writes
        // a StartTimeInCenter ending T10:22:00 and an EndTimeInCenter ending T11:22:00. The M and
        // d patterns leave month and day unpadded.
        LocalDateTime at = LocalDateTime.now(ZoneOffset.UTC).plusMinutes(minutes).withSecond(0).withNano(0);
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-M-d'T'HH:mm:ss");
        line(backend, group).addProperty("StartTimeInCenter", at.format(format));
        line(backend, group).addProperty("EndTimeInCenter", at.plusMinutes(60).format(format));
    }

    @Test
    public void upcomingListShowsAppointmentsWithCallAndDirections() throws Exception {
        home = appointments();
        assertTrue(screen(), screen().contains("Deep Tissue Massage") && screen().contains("with Lucas M."));
        assertTrue(screen(), AppHost.visibleText(card("Deep Tissue Massage")).contains("11:00 AM"));
        // Registers an activity for ACTION_DIAL with the tel scheme and the default category, so
        // the call intent resolves under Robolectric's package manager.
        ShadowPackageManager pm = shadowOf(home.getPackageManager());
        ComponentName dialer = new ComponentName("com.android.dialer", "Dialer");
        pm.addActivityIfNotPresent(dialer);
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addDataScheme("tel");
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(dialer, dial);
        // Drops earlier started intents so that getNextStartedActivity below returns the one the
        // call button starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(card("Deep Tissue Massage").findViewById(R.id.item_upcomingservice_call));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:+12175550100", call.getDataString());
        // A handler for ACTION_VIEW on http, registered the same way so the directions intent
        // resolves.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Maps");
        pm.addActivityIfNotPresent(maps);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addDataScheme("http");
        view.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(maps, view);
        Location here = new Location("gps");
        here.setLatitude(39.78);
        here.setLongitude(-89.65);
        // A device location is put into SessionData before the tap. Only the destination is
        // asserted: the center's coordinates after daddr.
        SessionData.peekInstance().setLocation(here);
        click(card("Deep Tissue Massage").findViewById(R.id.item_upcomingservice_direction));
        Intent directions = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(directions.getDataString(), directions.getDataString().contains("daddr=39.799,-89.644"));
    }

    @Test
    public void upcomingListEmptyOrFailedShowsNoDataText() throws Exception {
        // Moves every seeded appointment to guest g-2, and the assertion expects the signed-in
        // guest's list to show the no-upcoming text.
        for (JsonElement a : backend.state.array("Appointments")) {
            a.getAsJsonObject().getAsJsonObject("Guest").addProperty("Id", "g-2");
        }
        home = appointments();
        String none = home.getString(R.string.no_upcoming_appointments);
        assertTrue(screen(), screen().contains(none));
        // Adds a string to the appointments array, so the next list response holds an element that
        // is not an appointment object. The no-data text must stay, and the refresh spinner must
        // stop.
        backend.state.array("Appointments").add("broken");
        backend.log.clear();
        pull();
        served("UpcomingAppointments");
        assertTrue(screen(), screen().contains(none));
        assertFalse(((SwipeRefreshLayout) home.findViewById(R.id.refreshLayout)).isRefreshing());
    }

    /** Pull to refresh on the upcoming list. */
    private void pull() throws Exception {
        // setRefreshing(true) puts the layout in the state a swipe leaves it in. The private
        // mListener, the listener the app registered, is then read by reflection and called in
        // place of the gesture.
        SwipeRefreshLayout layout = home.findViewById(R.id.refreshLayout);
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** A location fix as the device's fused provider would deliver it (Robolectric has none). */
    private void fix(double latitude, double longitude) throws Exception {
        Location here = new Location("fused");
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The target is the first child fragment of the fragment tagged
        // homefragment_boooked_appointment, so the upcoming list must be at index 0. The fix is
        // written into its private currentLocation field.
        Object upcoming = ((androidx.fragment.app.FragmentActivity) home).getSupportFragmentManager()
                .findFragmentByTag("homefragment_boooked_appointment").getChildFragmentManager().getFragments().get(0);
        Field field = upcoming.getClass().getDeclaredField("currentLocation");
        field.setAccessible(true);
        field.set(upcoming, here);
    }

    @Test
    public void selfCheckinAndUndo() throws Exception {
        // The group starts 15 minutes from now and fine location is granted in advance, so the
        // assertion below expects the card to offer check-in.
        startsIn("apg-3", 15);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home = appointments();
        // The center is at 39.799, -89.644, as the directions test's daddr shows. This fix is
        // 0.0001 degrees off on each axis, roughly 14 m away.
        fix(39.7991, -89.6441);
        TextView button = card("Deep Tissue Massage").findViewById(R.id.self_checkin_btn);
        assertEquals(home.getString(R.string.check_in_lable), button.getText().toString());
        click(button);
        served("apg-3/Status");
        // The Status call changed the seeded status, and the undo below must set it back to 0.
        assertEquals(2, line(backend, "apg-3").get("Status").getAsInt());
        served("UpcomingAppointments");
        button = card("Deep Tissue Massage").findViewById(R.id.self_checkin_btn);
        assertEquals(home.getString(R.string.undo_checkin_lable), button.getText().toString());
        // Without clearing the log, the reload served before the undo would satisfy the next
        // served() at once.
        backend.log.clear();
        click(button);
        served("UpcomingAppointments");
        assertEquals(0, line(backend, "apg-3").get("Status").getAsInt());
        assertEquals(home.getString(R.string.check_in_lable), ((TextView) card("Deep Tissue Massage").findViewById(R.id.self_checkin_btn)).getText().toString());
    }

    @Test
    public void selfCheckinChecksInCodeOrder() throws Exception {
        // Each step below removes one reason for refusal, so the next tap reaches the next check:
        // the form, then the GPS provider, then the permission, then a missing fix, then the
        // distance, then a center with no coordinates. No Status call may be made at any point.
        startsIn("apg-3", 15);
        startsIn("apg-4", 20);
        home = appointments();
        // The facial's card is stopped by the form check and shows a toast, without asking for a
        // location.
        click(card("Classic Facial").findViewById(R.id.self_checkin_btn));
        assertEquals(home.getString(R.string.kindly_fill_form_to_allow_checkin), ShadowToast.getTextOfLatestToast());
        // With the GPS provider on but no permission granted, the tap ends in a permission request
        // with code 105.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(card("Deep Tissue Massage").findViewById(R.id.self_checkin_btn));
        assertEquals(105, shadowOf(home).getLastRequestedPermission().requestCode);
        // The permission request must leave the stored login in place.
        assertTrue(Prefs.get("is_loggedin", false));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(card("Deep Tissue Massage").findViewById(R.id.self_checkin_btn));
        // Permission is now granted but no fix has been set, so the generic error dialog is shown.
        shows(home.getString(R.string.checkin_message_for_generic_error));
        // 0.101 degrees north of the center, about 11 km, which gives the away-from-center
        // message.
        fix(39.9, -89.644);
        click(card("Deep Tissue Massage").findViewById(R.id.self_checkin_btn));
        shows(String.format(home.getString(R.string.checkin_message_for_user_away_from_center), com.cytevik.customer.utils.CatalogLabelHelper.getCenterLabel2()));
        // A latitude of 0 is stored on the center, and a reload puts it into the card before the
        // next tap.
        backend.state.get("Appointments", "AppointmentGroupId", "apg-3").getAsJsonObject("Center").addProperty("GeoLatitude", 0.0);
        backend.log.clear();
        pull();
        served("UpcomingAppointments");
        click(card("Deep Tissue Massage").findViewById(R.id.self_checkin_btn));
        shows("has no location set");
        assertTrue(backend.log.stream().noneMatch(l -> l.contains("/Status")));
    }

    /** Opens the more-options sheet of the card and taps one of its actions. */
    private void sheet(String service, int action) {
        // Taps the card's more button, then the action in the latest dialog, which is taken to be
        // the sheet just opened.
        click(card(service).findViewById(R.id.apt_more));
        click(ShadowDialog.getLatestDialog().findViewById(action));
    }

    /**
     * The intent of the activity that Home last started for a result. started() sets it, and
     * result() needs it to deliver the answer to the matching request.
     */
    private Intent request;

    /** The activity the screen started for a result, launched; result() hands its result back to Home. */
    private Activity started() throws Exception {
        // Skips implicit intents started for a result, those without a component, until an
        // explicit activity intent is found.
        do {
            request = shadowOf(home).getNextStartedActivityForResult().intent;
        } while (request.getComponent() == null);
        return AppHost.launch(request);
    }

    private void result(Activity done) {
        // The launched activity must already have finished itself before its result is handed
        // back.
        assertTrue(done.isFinishing());
        shadowOf(home).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        AppHost.settle(() -> false, 300);
    }

    private void pick(Activity cancel, String reason) {
        // Clicks every radio button whose text equals the reason exactly. If none matches, the
        // group is left unchanged.
        RadioGroup reasons = cancel.findViewById(R.id.radiogroup);
        for (int i = 0; i < reasons.getChildCount(); i++) {
            if (((RadioButton) reasons.getChildAt(i)).getText().toString().equals(reason)) {
                reasons.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void cancelWithReasonFreesTheSlot() throws Exception {
        home = appointments();
        sheet("Deep Tissue Massage", R.id.bottonsheet_cancel_txt);
        assertTrue(AppHost.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(home.getString(R.string.cancellation_alert_title)));
        // The positive button of the cancellation alert goes on to start the cancel activity for a
        // result.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Activity cancel = started();
        // The reason buttons exist only after the reasons request has been answered.
        served("v1/reasons");
        pick(cancel, "Feeling unwell");
        backend.log.clear();
        click(cancel.findViewById(R.id.submit));
        served("apg-3/Cancel");
        assertEquals(3, line(backend, "apg-3").get("Status").getAsInt());
        // The reason picked above is stored as the group's CancelReasonId.
        assertEquals(7302, backend.state.get("Appointments", "AppointmentGroupId", "apg-3").get("CancelReasonId").getAsInt());
        // Builds an availability request for the cancelled massage's date, taken from
        // StartTimeInCenter before the T, with service svc-2 and therapist th-2. It is sent
        // through the app's API client, and the 11:00 slot must now be open.
        JsonObject ask = JsonParser.parseString("{\"CenterId\":\"" + AppHost.CENTER_ID + "\",\"CenterDate\":\"" + line(backend, "apg-3").get("StartTimeInCenter").getAsString().split("T")[0]
                + " 00:00:00\",\"SlotBookings\":[{\"Services\":[{\"Service\":{\"Id\":\"svc-2\"},\"RequestedTherapist\":{\"Id\":\"th-2\"},\"RequestedTherapistGender\":3}]}]}").getAsJsonObject();
        assertTrue(ApiClient.getApi().fetchAvailableTimes(new Gson().fromJson(ask, AvailableTimeRequestModel.class))
                .toBlocking().first().getOpenSlots().stream().anyMatch(o -> o.getTime().endsWith("T11:00:00")));
        // Home gets the cancel activity's result, reloads the list, and the massage card is gone.
        result(cancel);
        served("UpcomingAppointments");
        assertFalse(screen(), screen().contains("Deep Tissue Massage"));
    }

    @Test
    public void cancelChecks() throws Exception {
        home = appointments();
        sheet("Deep Tissue Massage", R.id.bottonsheet_cancel_txt);
        // The negative button starts nothing.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // With the alert turned off, the sheet's cancel action starts the cancel activity
        // directly.
        FeatureToggles.showCancellationAlert = false;
        sheet("Deep Tissue Massage", R.id.bottonsheet_cancel_txt);
        Activity cancel = started();
        served("v1/reasons");
        // Submitting with no reason picked shows the enter-comment prompt.
        click(cancel.findViewById(R.id.submit));
        assertTrue(AppHost.visibleText(cancel.getWindow().getDecorView()).contains(cancel.getString(R.string.enter_comment)));
        // Others with an empty comment is also refused: no Cancel request reaches the backend.
        pick(cancel, cancel.getString(R.string.Others));
        click(cancel.findViewById(R.id.submit));
        assertTrue(backend.log.stream().noneMatch(l -> l.contains("/Cancel")));
        ((EditText) cancel.findViewById(R.id.other_text)).setText("Moving away");
        // Status is set to the value the check-in test saw after checking in. The backend then
        // leaves the cancel undone, and Home shows the refusal toast once it gets the result.
        line(backend, "apg-3").addProperty("Status", 2);
        click(cancel.findViewById(R.id.submit));
        served("apg-3/Cancel");
        assertEquals(2, line(backend, "apg-3").get("Status").getAsInt());
        result(cancel);
        assertEquals("This appointment can no longer be cancelled.", ShadowToast.getTextOfLatestToast());
        // Others with its comment once the check-in is undone: cancelled, the comment kept as the app sends it.
        line(backend, "apg-3").addProperty("Status", 0);
        // Cleared so the next served("apg-3/Cancel") waits for the new request and not the refused
        // one.
        backend.log.clear();
        sheet("Deep Tissue Massage", R.id.bottonsheet_cancel_txt);
        Activity others = started();
        served("v1/reasons");
        pick(others, others.getString(R.string.Others));
        ((EditText) others.findViewById(R.id.other_text)).setText("Moving away");
        click(others.findViewById(R.id.submit));
        served("apg-3/Cancel");
        assertEquals("Moving away", backend.state.get("Appointments", "AppointmentGroupId", "apg-3").get("CancelComments").getAsString());
        // No reasons offered: only the comment box shows, and its comment goes with the cancel.
        while (backend.state.array("Reasons").size() > 0) {
            backend.state.array("Reasons").remove(0);
        }
        // The facial is used here because the massage was cancelled above.
        sheet("Classic Facial", R.id.bottonsheet_cancel_txt);
        Activity plain = started();
        served("v1/reasons");
        ((EditText) plain.findViewById(R.id.addcancel_edttxt)).setText("Running late");
        click(plain.findViewById(R.id.submit));
        served("apg-4/Cancel");
        assertEquals("Running late", backend.state.get("Appointments", "AppointmentGroupId", "apg-4").get("CancelComments").getAsString());
    }

    @Test
    public void rescheduleThroughTimeSlotAndReview() throws Exception {
        // The same SCD value that a submitted form leaves in digitalFormFilledAndSubmitted; it
        // must survive the move.
        line(backend, "apg-4").addProperty("SCD", "1#1#1");
        // The facial costs more now than when it was booked: the move is priced anew, at the member's 10% off.
        backend.state.get("Services", "Id", "svc-3").getAsJsonObject("Price").addProperty("Sales", 75.0);
        // Sales and Final are both 75.00. With 10% off, the discount is 7.50 and the balance is
        // 67.50, as asserted on the review screen below.
        backend.state.get("Services", "Id", "svc-3").getAsJsonObject("Price").addProperty("Final", 75.0);
        home = appointments();
        sheet("Classic Facial", R.id.bottonsheet_reschedule_appt);
        served("Services/svc-3");
        // The sheet's reschedule action starts the time-slot screen with the reschedule flag set.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("is_reschedule_appointment", false));
        Activity slots = AppHost.launch(next);
        served("AvailableTimes");
        // The first open slot shown: which ones are left depends on the time of day.
        String slot = ((TextView) find(slots.getWindow().getDecorView(),
                java.util.regex.Pattern.compile("\\d{1,2}:\\d{2} [AP]M"))).getText().toString();
        // The slot's text usually sits inside a clickable row, so tap() climbs to that row.
        tap(slots.getWindow().getDecorView(), slot);
        served("ReserveSlots");
        // Review is started from the slot screen for a result and is launched directly here.
        Activity review = AppHost.launch(shadowOf(slots).getNextStartedActivityForResult().intent);
        served("Invoices");
        assertTrue(((TextView) review.findViewById(R.id.reviewprice_bal_txt)).getText().toString().contains("67.50"));
        assertEquals("$7.50", ((TextView) review.findViewById(R.id.reviewprice_discount_txt)).getText().toString());
        backend.log.clear();
        click(review.findViewById(R.id.book_btn));
        served("confirm");
        // Converts the shown slot to 24-hour time, so "2:30 PM" becomes "14:30:00", which the
        // stored start must end with.
        String time = new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.US)
                .format(new java.text.SimpleDateFormat("h:mm a", java.util.Locale.US).parse(slot));
        assertTrue(line(backend, "apg-4").get("StartTimeInCenter").getAsString().endsWith("T" + time));
        // Review showed the new day, not the appointment's old one.
        LocalDateTime moved = LocalDateTime.parse(line(backend, "apg-4").get("StartTimeInCenter").getAsString(),
                DateTimeFormatter.ofPattern("yyyy-M-d'T'HH:mm:ss"));
        // The stored date is formatted like the review's label, for example "Tue, 4 Mar" followed
        // by the year.
        assertEquals(moved.format(DateTimeFormatter.ofPattern("EEE, d MMM yyyy", java.util.Locale.US)),
                ((TextView) review.findViewById(R.id.reviewservice_date)).getText().toString());
        // The form filled before the move stays filled.
        assertEquals("1#1#1", line(backend, "apg-4").get("SCD").getAsString());
        // The stored therapist-gender value must also be unchanged after the move.
        assertEquals(3, line(backend, "apg-4").get("RequestedTherapistGender").getAsInt());
        // After booking, the app goes on to ConfirmAppointmentActivity.
        assertEquals(ConfirmAppointmentActivity.class, AppHost.follow().getClass());
    }

    /** Taps the clickable view that shows the text. */
    private void tap(View root, String text) {
        // Climbs from the matching view to the nearest ancestor that has a click listener.
        View found = find(root, text);
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        click(found);
    }

    private static View find(View view, Object text) {
        // A Class argument matches by type, a Pattern must match the whole text, and any other
        // value must equal the text exactly. The search is depth-first, the first match wins, and
        // null means no match.
        if (text instanceof Class ? ((Class<?>) text).isInstance(view) : view instanceof TextView
                && (text instanceof java.util.regex.Pattern ? ((java.util.regex.Pattern) text).matcher(((TextView) view).getText()).matches()
                : ((TextView) view).getText().toString().equals(text))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void rescheduleRefusedOnceStarted() throws Exception {
        // The service began 10 minutes ago.
        startsIn("apg-3", -10);
        home = appointments();
        sheet("Deep Tissue Massage", R.id.bottonsheet_reschedule_appt);
        // The sheet is closed, and only the started-time dialog is left.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && d.findViewById(R.id.bottonsheet_reschedule_appt) != null));
        shows(home.getString(R.string.reschedule_service_time_started));
        // The service is never fetched, so rescheduling stops before the time-slot screen.
        assertTrue(backend.log.stream().noneMatch(l -> l.contains("Services/svc-2")));
    }

    /** The past card with the service's name, from the Past tab. */
    private View pastCard(String service) {
        // Past rows are bound only after the ViewPager has moved to page 1 and the looper has run.
        RecyclerView past = home.findViewById(R.id.past_aapointment_recyclerview);
        for (int i = 0; i < past.getChildCount(); i++) {
            if (AppHost.visibleText(past.getChildAt(i)).contains(service)) {
                return past.getChildAt(i);
            }
        }
        throw new AssertionError("no past card " + service + " in " + AppHost.visibleText(past));
    }

    @Test
    public void pastAppointmentRebook() throws Exception {
        home = appointments();
        ((ViewPager) home.findViewById(R.id.booked_appt_viewpager)).setCurrentItem(1);
        AppHost.settle(() -> false, 300);
        assertTrue(screen(), screen().contains("Swedish Massage 60 min"));
        // A past card lists its add-on under an Enhancement label on the next line.
        assertTrue(screen(), screen().contains("Enhancement:\nEye Treatment"));
        backend.log.clear();
        click(pastCard("Classic Facial").findViewById(R.id.item_pastservice_rebook));
        served("Services/svc-3");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Rebooking goes to the add-on or the therapist picker, depending on the app's flow.
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().matches(".*(AddonSelection|TherapistPicker)Activity"));
        // The session's booked service is filled in from the past appointment: its service, its
        // add-on and its therapist.
        assertEquals("svc-3", SessionData.peekInstance().getBookedServices().get(0).getServiceCatDetails().getId());
        assertEquals("add-3", SessionData.peekInstance().getBookedServices().get(0).getAddOn().get(0).getId());
        assertEquals("th-3", SessionData.peekInstance().getBookedServices().get(0).getRequestedTherapist().getId());
    }

    @Test
    public void pastAppointmentChecks() throws Exception {
        // With ShowInCatalog set to 0, rebooking is refused on screen and no service request is
        // made.
        line(backend, "apg-1").getAsJsonObject("Service").addProperty("ShowInCatalog", 0);
        home = appointments();
        ((ViewPager) home.findViewById(R.id.booked_appt_viewpager)).setCurrentItem(1);
        AppHost.settle(() -> false, 300);
        backend.log.clear();
        click(pastCard("Swedish Massage 60 min").findViewById(R.id.item_pastservice_rebook));
        assertTrue(screen(), screen().contains(home.getString(R.string.appointment_not_bookable)));
        assertTrue(backend.log.stream().noneMatch(l -> l.contains("Services/svc-1")));
        // The same good-rating result is delivered twice. The rebook alert must appear only the
        // first time.
        for (int time = 0; time < 2; time++) {
            click(pastCard("Classic Facial").findViewById(R.id.item_pastservice_feedback));
            Intent feedback = shadowOf(home).getNextStartedActivityForResult().intent;
            assertEquals("apg-2", feedback.getStringExtra("appointment_group_id"));
            assertEquals(AppHost.CENTER_ID, feedback.getStringExtra("center_id"));
            // The result is built by hand, with the extras the feedback screen returns, and
            // delivered to Home.
            Intent rated = new Intent().putExtra("rebook_alert", true).putExtra("good_rating", true);
            shadowOf(home).receiveResult(feedback, Activity.RESULT_OK, rated);
            AppHost.settle(() -> false, 300);
            String shown = dialog();
            assertEquals(shown, time == 0, shown.contains(home.getString(R.string.rebook_alert_text_good_rating)));
        }
    }

    /** What the form page's script does: a call to the backend with the token the app handed it. */
    private static JsonObject page(JsonObject params, String method, String path, String body) throws Exception {
        // The baseUrl and token come from the params the app handed the page. The body is sent
        // only when one is given.
        HttpURLConnection http = (HttpURLConnection) new URL(params.get("baseUrl").getAsString() + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("Authorization", "bearer " + params.get("token").getAsString());
        http.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Codes of 400 and above are read from the error stream, so the backend's error JSON is
        // parsed like a success.
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The page reporting to the app's JS bridge (Android.postMessage). */
    private static void bridge(WebView web, String type, JsonObject answer) throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("Type", type);
        // A non-null Error is passed on as Error. Otherwise the answer's Message is wrapped as
        // Data.Message.
        if (answer.has("Error") && !answer.get("Error").isJsonNull()) {
            message.add("Error", answer.get("Error"));
        } else {
            JsonObject data = new JsonObject();
            data.add("Message", answer.get("Message"));
            message.add("Data", data);
        }
        // The object the app registered as "Android" on the WebView. Its postMessage method is
        // called reflectively by name.
        Object android = shadowOf(web).getJavascriptInterface("Android");
        android.getClass().getMethod("postMessage", String.class).invoke(android, message.toString());
        AppHost.settle(() -> false, 300);
    }

    /** The form page, loaded and finished: the params its setData call hands the page. */
    private JsonObject params(WebView web, String heading) {
        // Waits up to 3 s for the app to load the form's HTML, which must contain the heading.
        AppHost.settle(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null, 3000);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html + backend.log, html.contains(heading));
        // Finishing the page by hand makes the app load its setData javascript URL. The text
        // between the first and the last double quote is Base64 JSON, and the MIME decoder accepts
        // line breaks inside it.
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        String setData = shadowOf(web).getLastLoadedUrl();
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(
                setData.substring(setData.indexOf('"') + 1, setData.lastIndexOf('"'))), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The page's file input: the app's chooser, answered with the picked image. */
    private void choose(Activity forms, WebView web, Uri picked) {
        // The file-path callback ignores its uris. Started intents are skipped until the first
        // ACTION_CHOOSER, which is then answered with the picked image as data.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, null);
        Intent chooser;
        do {
            chooser = shadowOf(forms).getNextStartedActivityForResult().intent;
        } while (!Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        shadowOf(forms).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        AppHost.settle(() -> false, 300);
    }

    @Test
    public void digitalFormFilledAndSubmitted() throws Exception {
        home = appointments();
        click(card("Classic Facial").findViewById(R.id.item_upcomingservice_form_full));
        Activity forms = started();
        served("GetMacrosForHTMLForm");
        WebView web = (WebView) find(forms.getWindow().getDecorView(), WebView.class);
        // The params carry apt-5, the facial's appointment id.
        JsonObject params = params(web, "Intake form: Anna Classic Facial");
        assertEquals("apt-5", params.get("appointmentId").getAsString());
        bridge(web, "DataLoad", page(params, "GET", "api/Appointments/apt-5/CustomData", null));
        Uri photo = Uri.parse("content://media/external/images/1");
        // A 4x4 PNG is registered under the content URI so that the app can read the picked image.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(forms.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        choose(forms, web, photo);
        String upload = shadowOf(web).getLastLoadedUrl();
        // The app answers the pick by calling InitialiseImageUpload. The text from the opening
        // parenthesis to the last comma is the body that is posted.
        assertTrue(upload, upload.startsWith("javascript:InitialiseImageUpload("));
        bridge(web, "ImageUpload", page(params, "POST", "api/Appointments/apt-5/CustomData/Image",
                upload.substring(upload.indexOf('(') + 1, upload.lastIndexOf(','))));
        assertEquals(1, backend.state.get("FormData", "OwnerId", "apt-5").getAsJsonArray("Images").size());
        // Save asks the page to submit, with argument '1'.
        shadowOf(forms).clickMenuItem(R.id.action_save);
        AppHost.settle(() -> false, 300);
        assertEquals("javascript:onSaveClicked('1')", shadowOf(web).getLastLoadedUrl());
        // Without a signature, the backend's error is shown and the form stays open.
        bridge(web, "Submit", page(params, "POST", "api/Appointments/apt-5/CustomData", "{\"Submit\":true,\"Data\":{\"Allergies\":\"None\"}}"));
        assertTrue(AppHost.visibleText(forms.getWindow().getDecorView()).contains("Please sign the form before you submit it."));
        assertFalse(forms.isFinishing());
        // With a signature the submit succeeds, the facial's SCD is set, and the form finishes
        // with RESULT_OK.
        bridge(web, "Submit", page(params, "POST", "api/Appointments/apt-5/CustomData", "{\"Submit\":true,\"Data\":{\"Allergies\":\"None\",\"Signature\":\"Anna R\"}}"));
        assertEquals("1#1#1", backend.state.get("Appointments", "AppointmentGroupId", "apg-4").getAsJsonArray("AppointmentServices").get(0).getAsJsonObject().get("SCD").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(forms).getResultCode());
        backend.log.clear();
        // Home reloads after the form's result, and the card shows form completed.
        result(forms);
        served("UpcomingAppointments");
        assertTrue(screen() + backend.log, AppHost.visibleText(card("Classic Facial")).contains(home.getString(R.string.form_completed)));
    }

    @Test
    public void guestFormSubmittedOnTheAppointment() throws Exception {
        // A guest form owned by g-1 is added to the guest record and, as a deep copy, to the
        // appointment's guest. The two arrays therefore hold separate objects.
        JsonObject form = JsonParser.parseString("{\"FormId\":\"gf-1\",\"FormType\":1,\"OwnerId\":\"g-1\",\"Filled\":false,"
                + "\"Submitted\":false,\"ServiceForm\":false,\"Viewonly\":false}").getAsJsonObject();
        backend.state.get("Guests", "Id", "g-1").getAsJsonArray("FormDetails").add(form.deepCopy());
        backend.state.get("Appointments", "AppointmentGroupId", "apg-4").getAsJsonObject("Guest").getAsJsonArray("FormDetails").add(form);
        // The appointment's own form is already marked filled, and the form list shows the guest
        // form to tap.
        line(backend, "apg-4").addProperty("SCD", "1#1#1");
        home = appointments();
        click(card("Classic Facial").findViewById(R.id.item_upcomingservice_form_full));
        Activity list = started();
        AppHost.settle(() -> false, 300);
        tap(list.getWindow().getDecorView(), "Guest form");
        Activity forms = AppHost.launch(shadowOf(list).getNextStartedActivityForResult().intent);
        WebView web = (WebView) find(forms.getWindow().getDecorView(), WebView.class);
        JsonObject params = params(web, "Intake form");
        // The guest form is submitted to the guest's CustomData using the formId from the params.
        bridge(web, "Submit", page(params, "POST", "api/Catalog/Guests/g-1/CustomData",
                "{\"FormId\":\"" + params.get("formId").getAsString() + "\",\"Submit\":true,\"Data\":{\"Signature\":\"Anna R\"}}"));
        assertTrue(forms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(forms).getResultCode());
        backend.log.clear();
        // This form's result goes to the list activity, not to Home, so the list is pulled to
        // refresh to show the change.
        pull();
        served("UpcomingAppointments");
        assertTrue(screen(), AppHost.visibleText(card("Classic Facial")).contains(home.getString(R.string.form_completed)));
    }
}
