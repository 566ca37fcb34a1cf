/*
 * Robolectric tests that drive the customer booking flow through the app's real screens against an
 * in-process backend. Each test edits the backend's JSON state (backend.state) before acting and
 * reads it back afterwards to check reservations, appointments and notes. The tests move from
 * screen to screen by waiting for each started intent and following it. Where one screen expects a
 * result from another, the test relays that result by hand with receiveResult, using the intent it
 * captured before following. SessionData, the feature toggles and the default time zone are
 * process-wide, so setUp and tearDown reset them around every test.
 */
package com.cytevik.customer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.backend.Backend;
import com.cytevik.customer.models.appointment.CatalogServiceCategoryResponse;
import com.cytevik.customer.models.center.CenterResponseModel;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.screen.addon.AddonSelectionActivity;
import com.cytevik.customer.screen.confirm.ConfirmAppointmentActivity;
import com.cytevik.customer.screen.review.ReviewPriceActivity;
import com.cytevik.customer.screen.service.ServiceSelectionActivity;
import com.cytevik.customer.screen.therapist.TherapistPickerActivity;
import com.cytevik.customer.screen.timeslot.TimeSlotActivity;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Booking jobs, driven through the app's screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {
    /**
     * The id of the center the tests expect to be stored and selected once "Riverside Spa" is
     * chosen; start(RIVERSIDE) also begins a run with that center already picked.
     */
    private static final String RIVERSIDE = "5d0c3e1a-7f42-4b8e-9a61-2c8d4f7e1b93";
    /**
     * Matched against a TextView's whole text (matches, not find), so it accepts "9:30 AM" or
     * "12:00 PM" but not a longer label such as a time range; the hour may have one or two digits
     * and the minutes always have two.
     */
    private static final Pattern SLOT = Pattern.compile("\\d{1,2}:\\d\\d [AP]M");
    /**
     * Static because next is static; next sets it to the intent of the screen it has just
     * followed, so tests can read that screen's extras (is_second_time_ser_call, reservation_id)
     * only after calling next.
     */
    private static Intent lastIntent;
    /**
     * The same backend the app talks to through AppHost; tests change its state directly to set up
     * cases such as removed centers, other guests' holds or emptied working hours.
     */
    private Backend backend;
    /**
     * The JVM default zone from before setUp; tearDown puts it back so the shifted zone does not
     * leak into later test classes.
     */
    private java.util.TimeZone deviceZone;

    /**
     * The zone is picked so that local time is close to noon, which leaves slots both before and
     * after now. For example, at 03:xx UTC the offset is 12 − 3 = +9, formatted by %+03d as
     * "GMT+09:00" (local about 12:xx). At 20:xx UTC it is 12 − 20 = −8, giving "GMT-08:00".
     * Offsets therefore run from −11 to +12.
     */
    @Before
    public void setUp() {
        // Today's slots whatever the hour: the centers and the device share a zone where it is now about noon.
        String zone = String.format("GMT%+03d:00", 12 - java.time.LocalTime.now(java.time.ZoneOffset.UTC).getHour());
        // Saved before setDefault, because the default zone is shared by the whole JVM and only
        // tearDown restores it.
        deviceZone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(zone));
        backend = AppHost.backend();
        // Every center gets the same zone as the device. Slot times the backend computes in center
        // time then match the device clock, and a tapped "h:mm a" label compares directly with the
        // backend's StartTimeInCenter.
        backend.state.array("Centers").forEach(c -> c.getAsJsonObject().getAsJsonObject("Location").getAsJsonObject("TimeZone").addProperty("Name", zone));
        // SessionData is a singleton that outlives each test's activities, so any booked services,
        // chosen therapist or reservation flag left by an earlier test would change which screens
        // and prices appear.
        SessionData.peekInstance().getBookedServices().clear();
        SessionData.peekInstance().setTherapist(null);
        SessionData.peekInstance().setReservationEnabled(false);
    }

    /** The next test's application initializes the analytics trackers again, as a new process would. */
    @After
    public void tearDown() throws Exception {
        // Undoes the setDefault from setUp; without this, date parsing in later tests would run in
        // the shifted zone.
        java.util.TimeZone.setDefault(deviceZone);
        AppHost.dropTrackers();
        // Some tests switch these static toggles off (centerSelectionUpfront, confirmApptUi);
        // resetting both from the app's boolean resources gives the next test the configured
        // defaults again.
        com.cytevik.customer.utils.FeatureToggles.centerSelectionUpfront = RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.center_selection_upfront);
        com.cytevik.customer.utils.FeatureToggles.confirmApptUi = RuntimeEnvironment.getApplication().getResources().getBoolean(R.bool.confirm_appt_ui);
    }

    // ---- driving helpers

    /** Starts the app from its launcher, signed in as g-1 with the first center chosen, up to the screen it settles on. */
    private Activity start(String center) throws Exception {
        // issueTokens returns a token pair for guest g-1; element 1 is stored as the refresh
        // token, so the app starts up signed in without passing through the login screen.
        Prefs.put("refresh_token", backend.state.issueTokens("g-1")[1]);
        // An empty id (as in the forced-center test) leaves no center chosen up front, so BOOK NOW
        // leads to the location and center-search screens instead of home.
        Prefs.put("upfront_selected_center_id", center);
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Keeps following while the current screen starts another within 3 s, so a launcher screen
        // that forwards elsewhere is passed through; the screen returned is the last one that
        // started nothing further.
        while (AppHost.settle(() -> shadowOf(app).peekNextStartedActivity() != null, 3000)) {
            screen = AppHost.follow();
        }
        return screen;
    }

    /** The next screen the app starts, launched and settled; fails when it starts none. */
    private static Activity next(Class<?> expected) throws Exception {
        // Waits up to 10 s for any started activity and fails with the expected class name if none
        // appears.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue("no screen started, expected " + expected.getSimpleName(),
                AppHost.settle(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        // Peeked before follow so the intent that actually opened the screen is kept in lastIntent
        // for later extra checks.
        lastIntent = shadowOf(app).peekNextStartedActivity();
        Activity screen = AppHost.follow();
        // Compares exact classes, so a subclass or a different screen fails here rather than in a
        // later lookup.
        assertEquals(expected, screen.getClass());
        // A condition that never holds makes settle run the full 500 ms, giving the new screen
        // time to load its data before the test reads it.
        AppHost.settle(() -> false, 500);
        return screen;
    }

    /** HomeFragment's state before its category tap (centers, guest, membership, sorted categories), then the tap's intent. */
    private Activity services(int position) throws Exception {
        // The app starts signed in at AppHost.CENTER_ID. The session fields that the home screen
        // would fill are then set directly from blocking API calls, so ServiceSelectionActivity
        // can be opened on its own.
        start(AppHost.CENTER_ID);
        SessionData session = SessionData.peekInstance();
        CenterResponseModel centers = ApiClient.getApi().fetchCenters(true, "zone", "working_hours", "").toBlocking().first();
        session.setCenterResponse(centers);
        session.setCenter(AppUtils.findCenterById(AppHost.CENTER_ID));
        session.setGuestEmployee(ApiClient.getApi().fetchGuestDetails(session.getTempCode()).toBlocking().first().getGuest());
        // The session note takes the guest's first membership id; membership prices such as the
        // 10% facial discount are expected on screens opened this way, and one test clears the
        // note to check the hold still applies the membership.
        session.setSessionNote(ApiClient.getApi().fetchMemberships().toBlocking().first().getUserMemberships().get(0).getUserMembershipId());
        CatalogServiceCategoryResponse cats = ApiClient.getApi().fetchServiceCategories(AppHost.CENTER_ID, "").toBlocking().first();
        // Sorting fixes the pager order that the position argument relies on: tests use 0 for the
        // massage page (Deep Tissue Massage), 1 for Classic Facial and 2 for Manicure.
        Collections.sort(cats.getCategories());
        session.setCatalogCategoryResponse(cats);
        session.setCategories(cats.getCategories());
        // Cleared again after start, so only the services a test taps on this screen end up
        // booked.
        session.getBookedServices().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceSelectionActivity.class);
        intent.putExtra("service_cat_data", cats);
        intent.putExtra("service_cat_pager_position", position);
        Activity screen = AppHost.launch(intent);
        // Waits at most 5 s for "Manicure" to appear in any visible view; the outcome is not
        // checked here, and callers assert on what they find.
        AppHost.settle(() -> find(screen, "Manicure") != null, 5000);
        return screen;
    }

    /** Manicure, any therapist, the first free slot; ends on review. */
    private Activity review() throws Exception {
        // Page 2 holds Manicure; after the tap, a 500 ms settle lets the cart update before the
        // select-therapist button is looked up by its formatted label.
        Activity screen = services(2);
        click(screen, "Manicure");
        AppHost.settle(() -> false, 500);
        click(screen, selectTherapist(screen));
        return reserve(next(TherapistPickerActivity.class));
    }

    /** From the therapist picker: Book, then the first free slot; ends on review. */
    private Activity reserve(Activity therapists) throws Exception {
        // Reserving means the slot tap should place a hold and lead on to ReviewPriceActivity.
        return pickSlot(true, therapists);
    }

    /**
     * With reserved false, another guest's hold on th-3 is added after the time slot screen has
     * loaded its slots but before the tap. The tap is then refused and the time slot screen is
     * returned; with reserved true the tap leads on to review.
     */
    private Activity pickSlot(boolean reserved, Activity therapists) throws Exception {
        click(therapists, "Book");
        Activity screen = next(TimeSlotActivity.class);
        if (!reserved) {
            holdManicureTherapist();
        }
        // The first visible slot in layout order, which on this screen is the earliest listed
        // time.
        View slot = first(screen.getWindow().getDecorView(), SLOT);
        assertNotNull("no free slot:\n" + text(screen), slot);
        tap(slot);
        if (!reserved) {
            return screen;
        }
        // Review is expected only when the hold succeeded; the 3 s settle waits for the Manicure
        // price of $35.00 to be shown before the screen is returned.
        screen = next(ReviewPriceActivity.class);
        Activity review = screen;
        AppHost.settle(() -> text(review).contains("$35.00"), 3000);
        return screen;
    }

    /** Another guest's hold on th-3, the one therapist for Manicure, from yesterday to three days on. */
    private void holdManicureTherapist() {
        // The hold runs from yesterday at midnight to midnight three days ahead, so it covers any
        // slot offered today or on the next two days whatever the shifted zone.
        JsonObject hold = new JsonObject();
        hold.addProperty("ReservationId", "res-other");
        hold.addProperty("GuestId", "g-2");
        // LocalDate prints as ISO year-month-day, which the JSON builds into "…T00:00:00" start
        // and end strings; Status 0 and the requested therapist th-3 make this line the one that
        // conflicts with a Manicure booking.
        hold.add("Lines", com.google.gson.JsonParser.parseString("[{\"Status\": 0, \"RequestedTherapist\": {\"Id\": \"th-3\"}, \"StartTimeInCenter\": \""
                + LocalDate.now().minusDays(1) + "T00:00:00\", \"EndTimeInCenter\": \"" + LocalDate.now().plusDays(3) + "T00:00:00\"}]"));
        // Added straight to backend state, so the app learns of it only on its next call to the
        // backend, such as the slot reservation.
        backend.state.array("Reservations").add(hold);
    }

    /** The shown dialog's message; its positive button tapped. */
    private static String confirmDialog() {
        // Waits up to 3 s for a dialog. android.R.id.message and android.R.id.button1 are the
        // platform ids an AlertDialog uses for its message and its positive button.
        AppHost.settle(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null, 3000);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        tap(dialog.findViewById(android.R.id.button1));
        return message;
    }

    /** Hands a successful login back to the screen that started LoginActivity for result 118. */
    private static void signedIn(Activity screen) {
        // getNextStartedActivity consumes the intent, unlike peek, so a later
        // peekNextStartedActivity sees only screens started after the login.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.cytevik.customer.screen.login.LoginActivity.class.getName(), login.getComponent().getClassName());
        // Answers the login with RESULT_OK and no data; receiveResult matches the intent to the
        // request the screen made, so the screen's own result handling runs as after a real
        // sign-in.
        shadowOf(screen).receiveResult(login, Activity.RESULT_OK, null);
        AppHost.settle(() -> false, 300);
    }

    private static String selectTherapist(Activity a) {
        // The button's label is built the same way the app builds it, from the select_therapist
        // format and the configurable therapist label, so a label change in resources does not
        // break the lookups.
        return String.format(a.getString(R.string.select_therapist), CatalogLabelHelper.getTherapistLabel());
    }

    private static String text(Activity a) {
        // All visible text under the window's root, used both for contains checks and as the
        // failure message when a lookup fails.
        return AppHost.visibleText(a.getWindow().getDecorView());
    }

    private static View find(Activity a, String text) {
        // The text is quoted and matched case-insensitively against the whole of a TextView's
        // text, so "Manicure" finds "MANICURE" but not "Manicure 30 min".
        return first(a.getWindow().getDecorView(), Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE));
    }

    /**
     * Depth-first and in child order, returning the first TextView (buttons and edit texts
     * included) whose whole text matches. A view that is not VISIBLE is skipped together with
     * everything under it, so hidden pages and gone rows are never matched.
     */
    private static View first(View v, Pattern text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.matcher(((TextView) v).getText()).matches()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = first(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void click(Activity a, String text) {
        View v = find(a, text);
        // On failure the message names the missing text and the screen and dumps the screen's
        // visible text.
        assertNotNull(text + " not on " + a.getClass().getSimpleName() + ":\n" + text(a), v);
        tap(v);
    }

    /** Clicks the view or its nearest clickable parent, then settles. */
    private static void tap(View v) {
        // Labels are often plain TextViews inside a clickable row or card, so the walk climbs
        // until it reaches a clickable view or the top of the view tree, and the click lands where
        // the app's listener sits.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // 300 ms lets the click's posted work and any started requests run before the test looks
        // again.
        AppHost.settle(() -> false, 300);
    }

    /** The slot after this one in its list. */
    private static View secondSlot(View slot) {
        // Climbs from the slot's TextView to the list item that is a direct child of a
        // RecyclerView.
        View item = slot;
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        // Child 1 of that RecyclerView is the next item laid out after the first; its own slot
        // text is returned, or null when it shows none.
        return first(((ViewGroup) item.getParent()).getChildAt(1), SLOT);
    }

    /** The start of the group's first line, as the backend keeps it ("yyyy-M-d'T'HH:mm:ss"). */
    private String startOf(String groupId) {
        // The backend keeps unpadded month and day but a two-digit 24-hour time, so only the time
        // part is compared by assertStarts.
        return appointment(groupId).getAsJsonArray("AppointmentServices").get(0).getAsJsonObject().get("StartTimeInCenter").getAsString();
    }

    /** The held group's first line starts at the tapped slot's time ("h:mm a"). */
    private void assertStarts(JsonObject held, String at) throws Exception {
        String start = startOf(held.get("AppointmentGroupId").getAsString());
        // Converts the tapped label to the backend's time form: "2:30 PM" parses and formats to
        // "14:30:00", and the start must end with "T14:30:00". The date is not checked here.
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new SimpleDateFormat("h:mm a", Locale.US).parse(at));
        assertTrue(start + " for " + at, start.endsWith("T" + time));
    }

    /** The alert that the organization has no centers, with its title and message. */
    private static void assertNoCentersAlert(Activity screen) {
        // Waits up to 5 s because the alert appears only after the centers call has returned
        // empty.
        AppHost.settle(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null, 5000);
        android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        assertEquals(screen.getString(R.string.center_empty_message), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The title is checked as the first line of the dialog's visible text, since the title
        // view has no platform id to read it from.
        assertTrue(AppHost.visibleText(alert.getWindow().getDecorView()).startsWith(screen.getString(R.string.center_empty_title) + "\n"));
    }

    private JsonObject appointment(String groupId) {
        // Looks up the stored appointment by group id; reservations refer to appointments through
        // AppointmentGroupId.
        return backend.state.find("Appointments", "AppointmentGroupId", groupId);
    }

    // ---- pick services

    @Test
    public void pickServiceFromBackendCatalogThenTherapists() throws Exception {
        // Page 2 should also show the Manicure description from the backend catalog.
        Activity screen = services(2);
        assertTrue(text(screen).contains("Shape, buff and polish."));
        click(screen, "Manicure");
        AppHost.settle(() -> false, 500);
        // One tap books exactly one service, svc-4; the cart button shows the count "1" and the
        // price row shows $35.00.
        assertEquals(1, SessionData.peekInstance().getBookedServices().size());
        assertEquals("svc-4", SessionData.peekInstance().getBookedServices().get(0).getService().getId());
        assertEquals("1", ((TextView) screen.findViewById(R.id.card_item_btn)).getText().toString());
        assertNotNull(text(screen), find(screen, "$35.00"));
        click(screen, selectTherapist(screen));
        // The therapist picker is expected to list the booked Manicure and the chosen center,
        // Downtown Spa.
        Activity therapists = next(TherapistPickerActivity.class);
        AppHost.settle(() -> text(therapists).contains("Manicure"), 3000);
        assertTrue(text(therapists).contains("Downtown Spa"));
    }

    @Test
    public void secondTimeFlowKeepsTheLastService() throws Exception {
        // Manicure is booked first, then the picker's add button reopens service selection in its
        // second-time mode.
        Activity screen = services(2);
        click(screen, "Manicure");
        AppHost.settle(() -> false, 500);
        click(screen, selectTherapist(screen));
        Activity therapists = next(TherapistPickerActivity.class);
        therapists.findViewById(R.id.therpist_service_add).performClick();
        Activity again = next(ServiceSelectionActivity.class);
        // lastIntent is the intent that opened this second service screen; the extra marks the
        // second pass.
        assertTrue(lastIntent.getBooleanExtra("is_second_time_ser_call", false));
        AppHost.settle(() -> find(again, "Manicure") != null, 5000);
        click(again, "Manicure");
        // Tapping the already-booked service only warns with a toast; the booked list keeps its
        // single svc-4.
        assertEquals(again.getString(R.string.service_remove_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(1, SessionData.peekInstance().getBookedServices().size());
        assertEquals("svc-4", SessionData.peekInstance().getBookedServices().get(0).getService().getId());
    }

    @Test
    public void noCentersInSingleCenterModeShowsTheAlert() throws Exception {
        // Single-center mode is switched on in the organization settings before any screen reads
        // them.
        backend.state.object("Organization").getAsJsonObject("Settings").getAsJsonObject("General").addProperty("has_multiple_centers", false);
        // The service screen is opened once with centers present, only to capture its opening
        // intent for the relaunch below.
        Intent opened = services(2).getIntent();
        // Index 1 is removed before index 0, so the second removal is not shifted by the first;
        // after both, the test expects no centers left.
        backend.state.array("Centers").remove(1);
        backend.state.array("Centers").remove(0);
        // Relaunching with the same intent makes the screen fetch centers again and meet the empty
        // list.
        Activity screen = AppHost.launch(opened);
        assertNoCentersAlert(screen);
    }

    // ---- mandatory add-ons

    @Test
    public void mandatoryAddonAnsweredBeforeTherapists() throws Exception {
        // Deep Tissue Massage on page 0 carries a mandatory add-on, so the select-therapist button
        // goes to AddonSelectionActivity first.
        Activity screen = services(0);
        click(screen, "Deep Tissue Massage");
        AppHost.settle(() -> false, 500);
        click(screen, selectTherapist(screen));
        // Peeked before next follows it, so the add-on screen's result can later be delivered
        // against the request that started it.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity addons = next(AddonSelectionActivity.class);
        assertTrue(text(addons).contains("Muscle Balm"));
        assertEquals("$5.00", ((TextView) addons.findViewById(R.id.tv_mandatory_addon_price)).getText().toString());
        click(addons, addons.getString(R.string.done));
        // Done without a Yes or No answer shows the prompt and keeps the add-on screen open.
        assertTrue(text(addons).contains(addons.getString(R.string.please_select_either_yes_or_no_to_proceed_further)));
        assertFalse(addons.isFinishing());
        click(addons, "Yes");
        click(addons, addons.getString(R.string.done));
        // After Yes and Done the add-on screen finishes; its result code and data are then relayed
        // to the service screen, which goes on to the therapist picker.
        assertTrue(addons.isFinishing());
        shadowOf(screen).receiveResult(asked, shadowOf(addons).getResultCode(), shadowOf(addons).getResultIntent());
        Activity therapists = next(TherapistPickerActivity.class);
        // The answer is stored on the first booked service as add-on add-4.
        assertEquals("add-4", SessionData.peekInstance().getBookedServices().get(0).getAddOn().get(0).getId());
        // The second-time service flow: a variant picked there is dropped again on back.
        therapists.findViewById(R.id.therpist_service_add).performClick();
        Activity again = next(ServiceSelectionActivity.class);
        AppHost.settle(() -> find(again, "Swedish Massage") != null, 5000);
        click(again, "Swedish Massage");
        AppHost.settle(() -> find(again, "Swedish Massage 90 min") != null, 5000);
        click(again, "Swedish Massage 90 min");
        // Picking the 90-minute variant adds a second booked service; back on this second-pass
        // screen is expected to drop it again.
        assertTrue(AppHost.settle(() -> SessionData.peekInstance().getBookedServices().size() == 2, 3000));
        again.onBackPressed();
        assertEquals(1, SessionData.peekInstance().getBookedServices().size());
        // With the add-on booked, the center list's call finds the services at the center.
        assertTrue(ApiClient.getApi().fetchCenters(true, "zone", "working_hours", AppUtils.getBookedServiceIdsCsv()).toBlocking().first()
                .getCenters().get(0).getAdditionalInfo().getServicesAvailable());
        // With the add-on booked, the service's therapists are offered, not only "Any Therapist".
        click(therapists, "Any Therapist");
        // TherapistSelectionActivity should list real therapists such as Lucas M. within 10 s, not
        // only the generic option.
        Activity pick = next(com.cytevik.customer.screen.therapist.TherapistSelectionActivity.class);
        assertTrue(AppHost.settle(() -> find(pick, "Lucas M.") != null, 10000));
        // With the add-on, the confirmation lists it under its service.
        pick.finish();
        Activity review = reserve(therapists);
        review.findViewById(R.id.book_btn).performClick();
        Activity confirmed = next(ConfirmAppointmentActivity.class);
        assertTrue(text(confirmed), AppHost.settle(() -> text(confirmed).contains("Muscle Balm"), 3000));
    }

    // ---- choose a center

    @Test
    public void forcedCenterChoiceWithoutLocationGoesToZoneSearch() throws Exception {
        // With no center stored, BOOK NOW leads to the location permission screen, and declining
        // it leads on to the zone search listing.
        Activity home = start("");
        click(home, "BOOK NOW");
        Activity permission = next(com.cytevik.customer.screen.location.LocationPermissionActivity.class);
        click(permission, "Not now");
        // Peeked before next so the listing's result can be relayed back to the permission screen
        // afterwards.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity search = next(com.cytevik.customer.screen.center.zonesearch.CenterSearchListingActivity.class);
        AppHost.settle(() -> find(search, "Downtown Spa") != null, 3000);
        assertTrue(text(search).contains("100 Main Street"));
        // The screen offers its own "Turn on location", not the permission page's dead "Not now".
        assertNull(find(search, "Not now"));
        assertTrue(search.findViewById(R.id.btn_turn_on).isShown());
        // RecyclerView binds only rows that are on screen, so the list is scrolled to its last
        // item before Riverside Spa is looked for.
        RecyclerView centers = search.findViewById(R.id.center_recyclerview);
        centers.scrollToPosition(centers.getAdapter().getItemCount() - 1);
        AppHost.settle(() -> find(search, "Riverside Spa") != null, 3000);
        click(search, "Riverside Spa");
        // Choosing a center finishes the listing and stores its id in the
        // upfront_selected_center_id pref.
        assertTrue(search.isFinishing());
        assertEquals(RIVERSIDE, Prefs.getString("upfront_selected_center_id", ""));
        // With the listing's result relayed, the permission screen is expected to start
        // HomeActivity next.
        shadowOf(permission).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.cytevik.customer.screen.home.HomeActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void closingHomesCenterListKeepsTheChosenCenter() throws Exception {
        // Starting with Riverside already chosen, BOOK NOW leads straight to HomeActivity.
        click(start(RIVERSIDE), "BOOK NOW");
        androidx.fragment.app.FragmentActivity home = (androidx.fragment.app.FragmentActivity) next(com.cytevik.customer.screen.home.HomeActivity.class);
        // The permission is granted and both providers are enabled so tapping the title can open
        // the center list sheet.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager location = (android.location.LocationManager) home.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        tap(home.findViewById(R.id.toolbar_title));
        // The sheet is found by its fragment tag once the tap has added it; cancelling its dialog
        // closes it without choosing a center.
        AppHost.settle(() -> home.getSupportFragmentManager().findFragmentByTag("center_bottom_Sheet_list") != null, 3000);
        ((androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("center_bottom_Sheet_list")).getDialog().cancel();
        AppHost.settle(() -> false, 300);
        // The title still reads Riverside, and bookings go there.
        assertEquals(RIVERSIDE, SessionData.peekInstance().getCenter().getId());
        assertEquals("Riverside Spa", SessionData.peekInstance().getCenter().getName());
    }

    // ---- therapists

    @Test
    public void chosenTherapistIsReserved() throws Exception {
        // Page 1 shows the facials; the settle waits for Classic Facial before its prices are
        // read.
        Activity screen = services(1);
        AppHost.settle(() -> find(screen, "Classic Facial") != null, 3000);
        // Anna's Gold Membership takes 10% off facials: $63.00, the $70.00 struck through.
        TextView struck = (TextView) find(screen, "$70.00");
        // Checks the discounted $63.00 is shown and that the $70.00 label has the strike-through
        // bit set in its paint flags (70.00 × 0.9 = 63.00).
        assertTrue(text(screen), find(screen, "$63.00") != null && (struck.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        click(screen, "Classic Facial");
        click(screen, "Manicure");
        AppHost.settle(() -> false, 500);
        click(screen, selectTherapist(screen));
        Activity therapists = next(TherapistPickerActivity.class);
        AppHost.settle(() -> find(therapists, "Any Therapist") != null, 3000);
        // The first row's therapist: its own service, not the last row bound (Manicure).
        click(therapists, "Any Therapist");
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The extra on the intent the picker started names the service the selection is for.
        assertEquals("Classic Facial", asked.getStringExtra("service_selected_name"));
        Activity pick = next(com.cytevik.customer.screen.therapist.TherapistSelectionActivity.class);
        AppHost.settle(() -> find(pick, "Sofia J.") != null, 3000);
        // The selection screen should offer the gender option and the individual therapists before
        // Sofia J. is chosen.
        assertTrue(text(pick).contains("Any Female"));
        assertTrue(text(pick).contains("Emma C."));
        click(pick, "Sofia J.");
        assertTrue(pick.isFinishing());
        // Relays the selection's result; the picker should then show Sofia J. on the facial row.
        shadowOf(therapists).receiveResult(asked, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        AppHost.settle(() -> find(therapists, "Sofia J.") != null, 3000);
        Activity review = reserve(therapists);
        assertTrue(text(review), AppHost.settle(() -> review.findViewById(R.id.confirm_therapist_name) != null, 3000));
        assertEquals("Sofia J.", ((TextView) review.findViewById(R.id.confirm_therapist_name)).getText().toString());
        // Booked at the member price, the membership named: $63.00 and the Manicure's $35.00.
        assertTrue(text(review), text(review).contains("Gold Membership (10% off)"));
        // Total $98.00 = $63.00 member-priced facial + $35.00 Manicure.
        assertEquals("$98.00", ((TextView) review.findViewById(R.id.reviewprice_bal_txt)).getText().toString());
        JsonObject held = backend.state.array("Reservations").get(0).getAsJsonObject();
        JsonObject line = appointment(held.get("AppointmentGroupId").getAsString())
                .getAsJsonArray("AppointmentServices").get(0).getAsJsonObject();
        // The held group's first line is the facial, svc-3, with th-3 as its requested therapist,
        // following the choice of Sofia J.
        assertEquals("svc-3", line.getAsJsonObject("Service").get("Id").getAsString());
        assertEquals("th-3", line.getAsJsonObject("RequestedTherapist").get("Id").getAsString());
    }

    // ---- therapist, slot, review, confirm

    @Test
    public void reserveReviewConfirm() throws Exception {
        Activity screen = review();
        // review() has left exactly the one hold this test made, at index 0.
        JsonObject held = backend.state.array("Reservations").get(0).getAsJsonObject();
        String group = held.get("AppointmentGroupId").getAsString();
        // While only held, the appointment carries its ReservationId.
        assertTrue(appointment(group).has("ReservationId"));
        assertTrue(text(screen).contains("Manicure"));
        assertTrue(text(screen).contains("Downtown Spa"));
        assertEquals("$35.00", ((TextView) screen.findViewById(R.id.confirm_service_pay_price_txt)).getText().toString());
        screen.findViewById(R.id.book_btn).performClick();
        Activity confirmed = next(ConfirmAppointmentActivity.class);
        // Booking turns the hold into an appointment: the ReservationId is gone and no reservation
        // is left.
        assertFalse(appointment(group).has("ReservationId"));
        assertEquals(0, backend.state.array("Reservations").size());
        AppHost.settle(() -> text(confirmed).contains("Manicure"), 3000);
        assertTrue(text(confirmed).contains("100 Main Street"));
        // Granted so "Add to calendar" opens the calendar editor intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_CALENDAR);
        click(confirmed, "Add to calendar");
        Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Manicure", calendar.getStringExtra(android.provider.CalendarContract.Events.TITLE));
        assertTrue(calendar.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)
                < calendar.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_END_TIME, 0));
        // The begin time equals the backend start parsed in the default zone; setUp made the
        // device and center zones the same, so center-local time and epoch time agree.
        assertEquals(new SimpleDateFormat("yyyy-M-d'T'HH:mm:ss", Locale.US).parse(startOf(group)).getTime(),
                calendar.getLongExtra(android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // Manicure has no forms to fill in; the AutoPay prompt opens AutoPay.
        assertEquals(View.GONE, confirmed.findViewById(R.id.item_upcomingservice_form_full).getVisibility());
        tap(confirmed.findViewById(R.id.selfPayView));
        assertEquals(com.cytevik.customer.screen.autopay.AutoPayActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    // The older confirmation screen closes to home as well.
    @Test
    public void olderConfirmationClosesToHome() throws Exception {
        Activity screen = review();
        // Switched off after review but before booking, so only the confirmation screen is built
        // in its older form; tearDown restores the toggle.
        com.cytevik.customer.utils.FeatureToggles.confirmApptUi = false;
        screen.findViewById(R.id.book_btn).performClick();
        Activity confirmed = next(ConfirmAppointmentActivity.class);
        confirmed.onBackPressed();
        assertTrue(confirmed.isFinishing());
        // Back should finish the confirmation and start another screen.
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void slotTakenMeanwhileShowsTheRefusal() throws Exception {
        // Manicure through the picker; pickSlot with reserved false returns the time slot screen
        // with the other guest's hold in place.
        Activity screen = services(2);
        click(screen, "Manicure");
        AppHost.settle(() -> false, 500);
        click(screen, selectTherapist(screen));
        Activity slots = pickSlot(false, next(TherapistPickerActivity.class));
        AppHost.settle(() -> text(slots).contains("no longer available"), 3000);
        // The refusal is shown on the slot screen, no screen is started, and the only reservation
        // is the other guest's.
        assertTrue(text(slots), text(slots).contains("This time is no longer available. Please choose another time."));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertEquals(1, backend.state.array("Reservations").size());
        // Once the other guest's hold has run out, the time can be held again.
        backend.state.find("Reservations", "ReservationId", "res-other").addProperty("ExpiresAt", 0L);
        // The next slot in the list is tapped this time, and its label is kept for comparison with
        // the stored start.
        View second = secondSlot(first(slots.getWindow().getDecorView(), SLOT));
        String at = ((TextView) second).getText().toString();
        tap(second);
        next(ReviewPriceActivity.class);
        // Making the new hold removed the expired one, leaving this guest's reservation at index
        // 0.
        assertNull(backend.state.find("Reservations", "ReservationId", "res-other"));
        assertStarts(backend.state.array("Reservations").get(0).getAsJsonObject(), at);
    }

    @Test
    public void promoCodeChecksAndHoldExpiry() throws Exception {
        Activity screen = review();
        EditText code = screen.findViewById(R.id.apply_edit_text);
        View apply = screen.findViewById(R.id.apply_promocode);
        // Apply with an empty field shows plz_promo_code; an unknown code shows
        // invalid_promo_code_lable after the backend answers.
        tap(apply);
        assertTrue(text(screen).contains(screen.getString(R.string.plz_promo_code)));
        code.setText("NOPE");
        tap(apply);
        AppHost.settle(() -> text(screen).contains(screen.getString(R.string.invalid_promo_code_lable)), 3000);
        assertTrue(text(screen).contains(screen.getString(R.string.invalid_promo_code_lable)));
        code.setText("WELCOME10");
        tap(apply);
        // WELCOME10 takes 10% off: $35.00 − $3.50 = $31.50, shown on the balance line and
        // elsewhere on the screen.
        AppHost.settle(() -> text(screen).contains("$31.50"), 3000);
        assertTrue(text(screen).contains(screen.getString(R.string.campaign_applied)));
        assertTrue(text(screen).contains("$31.50"));
        assertEquals("$31.50", ((TextView) screen.findViewById(R.id.reviewprice_bal_txt)).getText().toString());
        // Advances the main looper by 11 minutes, which the test expects to be enough for the
        // review screen to treat its hold as expired.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        screen.findViewById(R.id.book_btn).performClick();
        AppHost.settle(() -> false, 300);
        // Booking after that shows booking_expired instead of confirming; OK closes the screen.
        assertTrue(text(screen).contains(screen.getString(R.string.booking_expired)));
        click(screen, screen.getString(R.string.ok_lable));
        AppHost.settle(screen::isFinishing, 3000);
        assertTrue(screen.isFinishing());
        // The screen should have cancelled the hold, leaving no reservation and no appointment
        // still tied to one.
        assertTrue(backend.log.stream().anyMatch(l -> l.contains("CancelReservation")));
        assertEquals(0, backend.state.array("Reservations").size());
        backend.state.array("Appointments").forEach(a -> assertFalse(a.getAsJsonObject().has("ReservationId")));
    }

    @Test
    public void noteGoesWithTheBooking() throws Exception {
        Activity screen = review();
        String group = backend.state.array("Reservations").get(0).getAsJsonObject().get("AppointmentGroupId").getAsString();
        // The menu item opens AddNoteActivity; its intent is peeked first so the note's result can
        // be relayed back to review.
        shadowOf(screen).clickMenuItem(R.id.action_addnote);
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity note = next(com.cytevik.customer.screen.common.AddNoteActivity.class);
        ((EditText) note.findViewById(R.id.et_add_note)).setText("Sensitive skin, please.");
        tap(note.findViewById(R.id.btn_save_note));
        shadowOf(screen).receiveResult(asked, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        tap(screen.findViewById(R.id.book_btn));
        next(ConfirmAppointmentActivity.class);
        // The saved note is sent with the booking and stored on the held group's appointment.
        assertEquals("Sensitive skin, please.", appointment(group).get("Notes").getAsString());
    }

    @Test
    public void cardRequiredButNoneOnFile() throws Exception {
        // The center's settings require a card for appointments and ask for consent with the given
        // message.
        JsonObject settings = backend.state.get("Centers", "Id", AppHost.CENTER_ID).getAsJsonObject("Settings").getAsJsonObject("Settings");
        settings.addProperty("CatalogCreditCardEntryForAppointment", true);
        settings.addProperty("ConsentEnabled", true);
        settings.addProperty("ConsentMessage", "Keep my card on file.");
        // Removing index 0 twice drops the first two cards, since each removal shifts the next one
        // down; the test then expects guest g-1 to have no card on file.
        backend.state.array("Cards").remove(0);
        backend.state.array("Cards").remove(0);
        Activity screen = review();
        AppHost.settle(() -> screen.findViewById(R.id.consent_rl).getVisibility() == View.VISIBLE, 3000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.consent_rl).getVisibility());
        // With consent required, Book stays disabled until the consent box is ticked.
        assertFalse(screen.findViewById(R.id.book_btn).isEnabled());
        assertTrue(text(screen), text(screen).contains("Keep my card on file."));
        tap(screen.findViewById(R.id.chk_consent_cc));
        tap(screen.findViewById(R.id.book_btn));
        Intent cardPage = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.cytevik.customer.screen.webview.WebViewActivity.class.getName(), cardPage.getComponent().getClassName());
        // Booking without a card opens the card page in saved-card-only mode.
        assertTrue(cardPage.getBooleanExtra("saved_card_only", false));
        // The card page saves the guest's card (PaymentJobsTest drives that page) and answers OK.
        backend.state.array("Cards").add(com.google.gson.JsonParser.parseString(
                "{\"Id\": \"card-9\", \"GuestId\": \"g-1\", \"LastFour\": \"1111\", \"ExpirationMonth\": 1, \"ExpirationYear\": 2032, \"CardBrand\": 0}"));
        // After the card is added to state as that page would, RESULT_OK lets review finish the
        // booking, and the hold is used up.
        shadowOf(screen).receiveResult(cardPage, Activity.RESULT_OK, null);
        next(ConfirmAppointmentActivity.class);
        assertEquals(0, backend.state.array("Reservations").size());
    }

    // ---- center details sheet

    /** Without an upfront center: Manicure, Done, location permission granted, the center list; ends on the first center's details sheet. */
    private View centerSheet(Activity screen) throws Exception {
        // Each wait checks the fragment, its view and then its contents, because the sheet is
        // added before its view and rows exist.
        androidx.fragment.app.FragmentManager fm = centerList(screen);
        AppHost.settle(() -> fm.findFragmentByTag("center_bottom_Sheet_list") != null && fm.findFragmentByTag("center_bottom_Sheet_list").getView() != null
                && first(fm.findFragmentByTag("center_bottom_Sheet_list").getView(), Pattern.compile("Downtown Spa")) != null, 5000);
        View list = fm.findFragmentByTag("center_bottom_Sheet_list").getView();
        tap(first(list, Pattern.compile("Downtown Spa")));
        AppHost.settle(() -> fm.findFragmentByTag("center_bottom_Sheet_details") != null && fm.findFragmentByTag("center_bottom_Sheet_details").getView() != null, 3000);
        View sheet = fm.findFragmentByTag("center_bottom_Sheet_details").getView();
        // The details sheet ends up showing either slot times or the find-slot text; waiting for
        // either lets callers check both cases.
        AppHost.settle(() -> first(sheet, SLOT) != null || sheet.findViewById(R.id.center_find_slot_txt).getVisibility() == View.VISIBLE, 3000);
        return sheet;
    }

    /** Manicure, Done, location permission granted: the center list sheet opens. */
    private static androidx.fragment.app.FragmentManager centerList(Activity screen) {
        // With centerSelectionUpfront off, booking Manicure shows a select-center button whose
        // label comes from the select_center format and the center label.
        click(screen, "Manicure");
        AppHost.settle(() -> false, 500);
        click(screen, String.format(screen.getString(R.string.select_center), CatalogLabelHelper.getCenterLabel2()));
        // The permission screen's intent is consumed and answered OK at once, so that screen never
        // runs and the service screen goes on to open its center list.
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.cytevik.customer.screen.location.LocationPermissionActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, null);
        return ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager();
    }

    @Test
    public void noCentersShowsTheAlert() throws Exception {
        // Switched off so the service screen offers center selection itself; tearDown restores the
        // toggle.
        com.cytevik.customer.utils.FeatureToggles.centerSelectionUpfront = false;
        Activity screen = services(2);
        // Both centers are removed after the service screen has opened, so only the center list's
        // own request sees none.
        backend.state.array("Centers").remove(1);
        backend.state.array("Centers").remove(0);
        centerList(screen);
        assertNoCentersAlert(screen);
    }

    @Test
    public void centerSheetSlotReservedThenReview() throws Exception {
        com.cytevik.customer.utils.FeatureToggles.centerSelectionUpfront = false;
        Activity screen = services(2);
        View sheet = centerSheet(screen);
        // The details sheet names the service and center row it was opened for, here Downtown Spa.
        assertEquals("Downtown Spa", ((TextView) sheet.findViewById(R.id.center_service_name)).getText().toString());
        View slot = first(sheet, SLOT);
        assertNotNull("no slot:\n" + AppHost.visibleText(sheet), slot);
        // Today's slots sit side by side: each takes its own width, not the whole row.
        ViewGroup row = sheet.findViewById(R.id.center_timeslot_rv);
        // Slots laid side by side must each be narrower than half the row; a slot stretched to the
        // row's full width fails.
        assertTrue(row.getChildAt(0).getWidth() + " of " + row.getWidth(), row.getChildAt(0).getWidth() < row.getWidth() / 2);
        slot = secondSlot(slot);
        String at = ((TextView) slot).getText().toString();
        // The second slot is tapped, and its label is kept to compare with the hold's stored
        // start.
        tap(slot);
        Activity review = next(ReviewPriceActivity.class);
        JsonObject held = backend.state.array("Reservations").get(0).getAsJsonObject();
        assertStarts(held, at);
        assertEquals("svc-4", appointment(held.get("AppointmentGroupId").getAsString())
                .getAsJsonArray("AppointmentServices").get(0).getAsJsonObject().getAsJsonObject("Service").get("Id").getAsString());
        // The review screen's reservation_id extra matches the hold the backend created.
        assertEquals(held.get("ReservationId").getAsString(), lastIntent.getStringExtra("reservation_id"));
        AppHost.settle(() -> text(review).contains("Manicure"), 3000);
        assertTrue(text(review).contains("Manicure"));
    }

    // ---- quick book

    @Test
    public void quickBookPastVisitSlotReservedThenReview() throws Exception {
        // The Swedish visit's therapist has no time: its card asks again for any therapist.
        backend.state.get("Therapists", "Id", "th-1").add("WorkingHours", new com.google.gson.JsonArray());
        // Starts signed in at the default center; the home screen's pager shows cards for past
        // visits with their next free times.
        Activity home = start(AppHost.CENTER_ID);
        click(home, "BOOK NOW");
        Activity screen = next(com.cytevik.customer.screen.home.HomeActivity.class);
        // Waits up to 8 s for any slot to appear in the cards' layout, then up to 10 s per visit
        // for a card that shows both that visit's name and a slot.
        AppHost.settle(() -> first(screen.findViewById(R.id.homescreen_view_pager_lyt), SLOT) != null, 8000);
        // The card of the visit with an add-on (Classic Facial, Eye Treatment) gets its slots too.
        ViewGroup cards = screen.findViewById(R.id.homescreen_view_pager);
        for (String visit : new String[] {"Classic Facial", "Swedish"}) {
            assertTrue(visit, AppHost.settle(() -> java.util.stream.IntStream.range(0, cards.getChildCount()).anyMatch(i ->
                    AppHost.visibleText(cards.getChildAt(i)).contains(visit) && first(cards.getChildAt(i), SLOT) != null), 10000));
        }
        View slot = first(screen.findViewById(R.id.homescreen_view_pager_lyt), SLOT);
        assertNotNull("no quick book slot:\n" + text(screen), slot);
        // The second slot of the first card with slots is tapped; the review that follows must
        // name Swedish, so that card is expected to be the Swedish visit.
        slot = secondSlot(slot);
        String at = ((TextView) slot).getText().toString();
        tap(slot);
        Activity review = next(ReviewPriceActivity.class);
        JsonObject held = backend.state.array("Reservations").get(0).getAsJsonObject();
        assertStarts(held, at);
        // As on the center sheet, the review intent carries the new hold's id.
        assertEquals(held.get("ReservationId").getAsString(), lastIntent.getStringExtra("reservation_id"));
        AppHost.settle(() -> text(review).contains("Swedish"), 3000);
        assertTrue(text(review), text(review).contains("Swedish"));
    }

    // ---- checks

    @Test
    public void guestSignsInThenTheParkedSlotIsRefused() throws Exception {
        // Center selection on the service screen, with reservations switched on in the session for
        // this run.
        com.cytevik.customer.utils.FeatureToggles.centerSelectionUpfront = false;
        Activity screen = services(2);
        SessionData.peekInstance().setReservationEnabled(true);
        View sheet = centerSheet(screen);
        tap(first(sheet, SLOT));
        // Tapping a slot here asks the user to sign in; confirmDialog reads the message and
        // accepts it.
        assertEquals(screen.getString(R.string.sign_in_to_complete), confirmDialog());
        // The conflicting hold is placed while sign-in is pending, so the stored slot is refused
        // when it is finally reserved.
        holdManicureTherapist();
        signedIn(screen);
        AppHost.settle(() -> ShadowToast.getTextOfLatestToast() != null, 3000);
        // The refusal appears as a toast, the only reservation is the other guest's, and no screen
        // is started.
        assertEquals("This time is no longer available. Please choose another time.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.state.array("Reservations").size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void noSlotsToday() throws Exception {
        // Empty WorkingHours leave the default center with no open times.
        backend.state.get("Centers", "Id", AppHost.CENTER_ID).add("WorkingHours", new com.google.gson.JsonArray());
        Activity screen = services(2);
        click(screen, "Manicure");
        AppHost.settle(() -> false, 500);
        click(screen, selectTherapist(screen));
        click(next(TherapistPickerActivity.class), "Book");
        Activity slots = next(TimeSlotActivity.class);
        AppHost.settle(() -> text(slots).contains(slots.getString(R.string.time_unavailable)), 3000);
        assertTrue(text(slots), text(slots).contains(slots.getString(R.string.time_unavailable)));
        assertNull(first(slots.getWindow().getDecorView(), SLOT));
        // The slot screen shows time_unavailable, offers no slot and hides the
        // find-available-dates control.
        assertEquals(View.GONE, slots.findViewById(R.id.findavailDates).getVisibility());

        // The same closed center is then checked from the center sheet path: the booked list is
        // cleared so the new service screen starts empty, and the sheet shows its find-slot text
        // with no slots.
        com.cytevik.customer.utils.FeatureToggles.centerSelectionUpfront = false;
        SessionData.peekInstance().getBookedServices().clear();
        View sheet = centerSheet(services(2));
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.center_find_slot_txt).getVisibility());
        assertNull(first(sheet, SLOT));
    }

    @Test
    public void guestSignsInThenTheStoredSlotIsReserved() throws Exception {
        // No times left today (the center is closed today): the time slot screen moves on to the first day with times.
        backend.state.get("Centers", "Id", AppHost.CENTER_ID).getAsJsonArray("WorkingHours").get(0).getAsJsonObject().getAsJsonArray("Days")
                .remove(new com.google.gson.JsonPrimitive(LocalDate.now().getDayOfWeek().getValue()));
        Activity screen = services(1);
        SessionData.peekInstance().setReservationEnabled(true);
        // Signed in at the slot: no membership noted yet, the hold still takes anna's own (ForceApplyAutomaticMembership).
        SessionData.peekInstance().setSessionNote("");
        AppHost.settle(() -> find(screen, "Classic Facial") != null, 3000);
        click(screen, "Classic Facial");
        AppHost.settle(() -> false, 500);
        click(screen, selectTherapist(screen));
        click(next(TherapistPickerActivity.class), "Book");
        Activity slots = next(TimeSlotActivity.class);
        // 10 s, since the slot screen first finds today empty and then moves on to the next day
        // with times.
        assertTrue(AppHost.settle(() -> first(slots.getWindow().getDecorView(), SLOT) != null, 10000));
        String at = ((TextView) first(slots.getWindow().getDecorView(), SLOT)).getText().toString();
        tap(first(slots.getWindow().getDecorView(), SLOT));
        // Tapping a slot before signing in places no hold yet.
        assertEquals(0, backend.state.array("Reservations").size());
        tap(slots.findViewById(R.id.timeslot_signin));
        signedIn(slots);
        next(ReviewPriceActivity.class);
        // After sign-in, the stored slot is reserved and review opens with exactly one hold.
        assertEquals(1, backend.state.array("Reservations").size());
        JsonObject held = backend.state.array("Reservations").get(0).getAsJsonObject();
        assertStarts(held, at);
        // The unpadded "yyyy-M-d'T'" prefix matches the backend's date form, so the hold falls on
        // tomorrow.
        assertTrue(startOf(held.get("AppointmentGroupId").getAsString()).startsWith(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy-M-d'T'"))));
        JsonObject line = appointment(held.get("AppointmentGroupId").getAsString()).getAsJsonArray("AppointmentServices").get(0).getAsJsonObject();
        // Even with the session note cleared, the held line names the guest's Gold Membership.
        assertEquals("Gold Membership (10% off)", line.get("ItemActions").getAsString());
        // The stored slot is cleared once it has been used for the hold.
        assertNull(SessionData.peekInstance().getOpenSlot());
    }
}
