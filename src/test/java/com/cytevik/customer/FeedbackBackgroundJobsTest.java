/*
 * Robolectric tests that drive the app's feedback screen, settings switches, push handling, beacon
 * check-in reminders and analytics against an in-process backend whose state the tests edit and
 * whose request log they read. Each test gets a fresh backend and session, has beacons switched on
 * and starts with the recorded analytics hits cleared, and tearDown drops the trackers so the next
 * application can set them up again. Most tests sign in, launch a screen or service, and wait on
 * the main looper with AppHost.settle until a condition holds. They then assert on visible text,
 * started intents, notifications or the entries the backend stored.
 */
package com.cytevik.customer;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevik.backend.Backend;
import com.cytevik.customer.common.gcm.CmaGcmListnerService;
import com.cytevik.customer.common.gcm.RegistrationIntentService;
import com.cytevik.customer.screen.feedback.FeedbackActivity;
import com.cytevik.customer.screen.feedback.thanks.ThankyouActivity;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.screen.settings.SettingsActivity;
import com.cytevik.customer.screen.splash.SplashActivity;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.demoanz.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback and background jobs: feedback, self check-in settings, push, beacon reminders, analytics. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackBackgroundJobsTest {
    /**
     * Shared backend: tests seed backend.state before launching screens and check backend.log and
     * stored entries afterwards.
     */
    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * FeatureToggles.beaconEnabled and GoogleAnalytics.SENT_HITS are static, so both are reset
     * before every test; without the clear, hits from an earlier test could satisfy the analytics
     * assertions.
     */
    @Before
    public void setUp() throws Exception {
        backend = AppHost.backend();
        AppHost.newSession();
        FeatureToggles.beaconEnabled = true;
        GoogleAnalytics.SENT_HITS.clear();
    }

    /** CmaApplication.onCreate initializes the trackers once per process; Robolectric makes an application per test. */
    @After
    public void tearDown() throws Exception {
        AppHost.dropTrackers();
    }

    /** Anna signs in (the Token answer stored as the app stores it) and the app starts from its launcher. */
    private void signIn() throws Exception {
        // The login is stored before launch so the splash screen starts as a signed-in user.
        AppHost.storeLogin();
        AppHost.launch(new Intent(app, SplashActivity.class));
        // Waits up to 10 s for the splash screen to start its next activity, then pops that intent
        // so later peekNextStartedActivity checks see only activities the test itself caused.
        AppHost.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** FeedbackActivity as PastAppointmentFragment.openFeedback opens it, once the form is bound. */
    private FeedbackActivity feedback(String group) throws Exception {
        // The extras are the group, the center and a false skip flag, the same keys the feedback
        // opener passes.
        Intent intent = new Intent(app, FeedbackActivity.class).putExtra("appointment_group_id", group)
                .putExtra("center_id", AppHost.CENTER_ID).putExtra("show_feedback_skip", false);
        FeedbackActivity screen = AppHost.launch(intent);
        // The tag prompt shows only once the form has loaded, so taps made before it would hit an
        // unbound form.
        AppHost.settle(() -> text(screen).contains("What did you like?"), 8000);
        return screen;
    }

    private static String text(Activity a) {
        // Collects text from this activity's decor view only; dialogs have their own windows and
        // are read separately.
        return AppHost.visibleText(a.getWindow().getDecorView());
    }

    private boolean logged(String part) {
        // Substring match over every logged request line, so "feedback_links" matches any method
        // or full path that contains it.
        return backend.log.stream().anyMatch(l -> l.contains(part));
    }

    private JsonObject entry() {
        // The first stored feedback entry, or null while Entries is empty, so settle can poll it
        // until a submit lands.
        return backend.state.object("Feedback").getAsJsonArray("Entries").size() == 0 ? null
                : backend.state.object("Feedback").getAsJsonArray("Entries").get(0).getAsJsonObject();
    }

    // ---- feedback

    @Test
    public void feedbackIsSavedAndThankYouOffersReviewLinks() throws Exception {
        signIn();
        FeedbackActivity screen = feedback("apg-1");
        RecyclerView tags = screen.findViewById(R.id.rv_feedbackitems);
        ((RatingBar) screen.findViewById(R.id.ratingbar_feedback)).setRating(5);
        // A condition that never holds makes settle just run the looper for the full 200 ms, so
        // the rating change can rebuild the tag list before a tag is tapped.
        AppHost.settle(() -> false, 200);
        // Child 1 is the second tag, which the assertion below expects to be "Great therapist".
        tags.getChildAt(1).findViewById(R.id.feedback_item).performClick();
        ((com.cytevik.customer.screen.common.CustomCommentView) screen.findViewById(R.id.et_comment)).getFeebackComments().setText("Lovely");
        screen.findViewById(R.id.feedback_submit).performClick();
        AppHost.settle(() -> entry() != null, 5000);
        JsonObject saved = entry();
        assertEquals(5, saved.get("RatingValue").getAsInt());
        assertEquals("Lovely", saved.get("Comments").getAsString());
        // The whole entry is the failure message, so a missing tag shows what was stored instead.
        assertTrue(saved.toString(), saved.get("GuestTags").toString().contains("Great therapist"));
        // The backend keeps the entry before its answer reaches the app.
        AppHost.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Activity thanks = AppHost.follow();
        assertTrue(thanks instanceof ThankyouActivity);
        AppHost.settle(() -> text(thanks).contains("Yelp"), 3000);
        assertTrue(text(thanks), text(thanks).contains("Google"));
        java.util.ArrayList<View> yelp = new java.util.ArrayList<>();
        thanks.getWindow().getDecorView().findViewsWithText(yelp, "Yelp", View.FIND_VIEWS_WITH_TEXT);
        yelp.get(0).performClick();
        // The review link opens a view intent whose data string carries the review site's address.
        assertTrue(shadowOf(thanks).getNextStartedActivity().getDataString().contains("yelp.com"));
        // Hands the thank-you screen's OK result back to the feedback screen; after a five-star
        // rating its own result must carry rebook_alert true.
        shadowOf(screen).receiveResult(thanks.getIntent(), Activity.RESULT_OK, null);
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("rebook_alert", false));
    }

    @Test
    public void feedbackChecks() throws Exception {
        signIn();
        FeedbackActivity screen = feedback("apg-1");
        ((RatingBar) screen.findViewById(R.id.ratingbar_feedback)).setRating(0);
        assertEquals(View.GONE, screen.findViewById(R.id.feedback_submit).getVisibility());
        screen.findViewById(R.id.feedback_submit).performClick();
        AppHost.settle(() -> false, 300);
        assertTrue(text(screen), text(screen).contains(app.getString(R.string.feedback_unselected_error)));
        assertFalse(logged("POST /v1/appointments/apg-1/feedback"));
        // refused: the visit got its feedback elsewhere meanwhile, so the backend answers false
        ((RatingBar) screen.findViewById(R.id.ratingbar_feedback)).setRating(2);
        JsonObject earlier = new JsonObject();
        earlier.addProperty("GroupId", "apg-1");
        earlier.addProperty("RatingValue", 4);
        // An entry for apg-1 is added straight into backend state, so the next submit is refused
        // and the failure text appears.
        backend.state.object("Feedback").getAsJsonArray("Entries").add(earlier);
        screen.findViewById(R.id.feedback_submit).performClick();
        AppHost.settle(() -> text(screen).contains(app.getString(R.string.feedback_submit_failed)), 5000);
        assertTrue(text(screen), text(screen).contains(app.getString(R.string.feedback_submit_failed)));
        // After the refusal the button stays visible so the guest can try again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.feedback_submit).getVisibility());
        // skip remembered: leaving the screen marks the visit skipped
        screen.onBackPressed();
        // Skips are stored as a JSON-like string keyed by group id, so the check looks for the
        // apg-1 pair with the string "true".
        assertTrue(Prefs.getString("is_feedback_skipped", ""), Prefs.getString("is_feedback_skipped", "").contains("\"apg-1\":\"true\""));
    }

    @Test
    public void oldFeedbackVersionAsksNoRebookAfterALowRating() throws Exception {
        // FeedbackVersion 1 is written before signing in, so the organization settings the app
        // loads already select the older form.
        backend.state.object("Organization").getAsJsonObject("Settings").getAsJsonObject("FeedbackSettings").addProperty("FeedbackVersion", 1);
        signIn();
        // Unlike feedback(), this waits only for the rating bar, not for the tag prompt.
        FeedbackActivity screen = AppHost.launch(new Intent(app, FeedbackActivity.class).putExtra("appointment_group_id", "apg-1")
                .putExtra("center_id", AppHost.CENTER_ID).putExtra("show_feedback_skip", false));
        AppHost.settle(() -> screen.findViewById(R.id.ratingbar_feedback) != null, 8000);
        assertEquals(View.GONE, screen.findViewById(R.id.feedback_skip).getVisibility());
        ((RatingBar) screen.findViewById(R.id.ratingbar_feedback)).setRating(3);
        ((com.cytevik.customer.screen.common.CustomCommentView) screen.findViewById(R.id.et_comment)).getFeebackComments().setText("Room too cold");
        screen.findViewById(R.id.feedback_submit).performClick();
        AppHost.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        // The next started activity goes back as an OK result, as if that screen had finished.
        shadowOf(screen).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals(3, entry().get("RatingValue").getAsInt());
        assertEquals("Room too cold", entry().get("Comments").getAsString());
        // The default true makes this fail when the extra is missing, so a three-star rating on
        // this version must set rebook_alert to false explicitly.
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("rebook_alert", true));
    }

    @Test
    public void homeRatingDialogOpensFeedbackWithTheRating() throws Exception {
        signIn();
        HomeActivity home = AppHost.launch(new Intent(app, HomeActivity.class));
        AppHost.settle(() -> ShadowDialog.getLatestDialog() != null, 8000);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // One rating dialog for the visit, though its status list holds COMPLETED and CLOSED.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.feedback_ratingbar) != null).count());
        ((RatingBar) dialog.findViewById(R.id.feedback_ratingbar)).setRating(2);
        // Gives the dialog's reaction to the rating 600 ms of looper time before the started
        // intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The two-star rating travels as feedback_rating, and the opened form asks "What went
        // wrong?" rather than "What did you like?".
        assertEquals(2, next.getIntExtra("feedback_rating", 0));
        assertEquals("apg-1", next.getStringExtra("appointment_group_id"));
        FeedbackActivity screen = (FeedbackActivity) AppHost.follow();
        AppHost.settle(() -> text(screen).contains("What went wrong?"), 8000);
        // Submitting with no further input stores the rating carried over from the dialog.
        screen.findViewById(R.id.feedback_submit).performClick();
        AppHost.settle(() -> entry() != null, 5000);
        assertEquals(2, entry().get("RatingValue").getAsInt());
    }

    // ---- settings

    @Test
    public void selfCheckinSettingsOpenTheSystemScreens() throws Exception {
        // Location permission is denied up front, so switching location on takes the sign-out path
        // asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Marks the user signed in without storing a login, enough for this settings screen.
        Prefs.put("is_loggedin", true);
        SettingsActivity screen = AppHost.launch(new Intent(app, SettingsActivity.class));
        Switch bluetooth = screen.findViewById(R.id.settingBluetooth);
        assertFalse(bluetooth.isChecked());
        bluetooth.setChecked(true);
        // The null guard makes a missing intent fail as an equality mismatch rather than a
        // NullPointerException.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE, started == null ? null : started.getAction());
        // location switched on without the permission: signed out, back to the start
        Switch location = screen.findViewById(R.id.settingLocation);
        assertFalse(location.isChecked());
        location.setChecked(true);
        assertEquals(SplashActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Prefs.getBoolean("is_loggedin", false));
        // Switching location off opens the app's details page in system settings, addressed by a
        // package: URI.
        location.setChecked(false);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
        // no NFC on this device: the switch springs back with a message
        ((Switch) screen.findViewById(R.id.settingnfc)).setChecked(true);
        // Lets posted work run so the switch can spring back and the message can show.
        AppHost.settle(() -> false, 200);
        assertFalse(((Switch) screen.findViewById(R.id.settingnfc)).isChecked());
        assertTrue(text(screen), text(screen).contains(app.getString(R.string.nfc_not_available)));
    }

    // ---- push

    private List<Notification> push(String message) {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Notifications are cleared first so the returned list holds only what this message
        // posted; the JSON text goes under the "message" key of the service's start intent.
        Bundle data = new Bundle();
        data.putString("message", message);
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        Robolectric.buildService(CmaGcmListnerService.class, new Intent(app, CmaGcmListnerService.class).putExtras(data))
                .create().startCommand(0, 1);
        // 200 ms of looper time lets the service post its notification.
        AppHost.settle(() -> false, 200);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent opens(Notification n) {
        // A pending intent may hold a stack of intents; the last one is the activity shown on top
        // when the notification is tapped.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void registrationSendsTheTokenToTheBackend() throws Exception {
        signIn();
        // handleIntent runs the registration service's work directly on the test thread.
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent(app, RegistrationIntentService.class))
                .create().handleIntent();
        // The wait ends once the push_token flag is set; the backend must then hold a registration
        // whose NotificationId is the stored device_token and whose OsType is the Android code.
        AppHost.settle(() -> Prefs.getBoolean("push_token", false), 5000);
        assertEquals(Prefs.getString("device_token", ""),
                backend.state.array("PushRegistrations").get(0).getAsJsonObject().get("NotificationId").getAsString());
        assertEquals(com.cytevik.customer.models.enums.OsTypes.ANDROID.getValue(),
                backend.state.array("PushRegistrations").get(0).getAsJsonObject().get("OsType").getAsInt());
        assertTrue(Prefs.getBoolean("push_token", false));
    }

    @Test
    public void feedbackPushOpensFeedbackWithTheCentersReviewLinks() throws Exception {
        signIn();
        // Type 68 with a group and center id is the feedback push; exactly one notification is
        // expected.
        List<Notification> shown = push("{\"MessageType\":68,\"AppointmentGroupId\":\"apg-2\",\"CenterId\":\"" + AppHost.CENTER_ID + "\"}");
        assertEquals(1, shown.size());
        Intent intent = opens(shown.get(0));
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("apg-2", intent.getStringExtra("appointment_group_id"));
        FeedbackActivity screen = AppHost.launch(intent);
        // The screen opened from the push fetches the center's review links; the assertion checks
        // the exact path with the center id.
        AppHost.settle(() -> logged("feedback_links"), 5000);
        assertTrue(backend.log.toString(), logged("GET /v1/Centers/" + AppHost.CENTER_ID + "/feedback_links"));
    }

    @Test
    public void eachPushTypeOpensItsScreen() throws Exception {
        signIn();
        // Each row holds a message type, the activity class under the app package, an extra key
        // and its expected value as text; String.valueOf lets string and boolean extras compare
        // alike, e.g. true for is_from_tip_notification.
        String[][] cases = {
                {"70", "screen.checkout.CheckoutActivity", "invoice_id", "inv-3"},
                {"62", "screen.checkout.CheckoutActivity", "invoice_id", "inv-3"},
                {"12", "screen.home.HomeActivity", "banner_message", "Hi"},
                {"36", "screen.home.HomeActivity", "campaign_name", "SPA20"},
                {"106", "screen.tips.PaymentTipsActivity", "is_from_tip_notification", "true"}};
        for (String[] c : cases) {
            // Every case sends the same full payload with only MessageType changed, so the type
            // alone chooses the screen; NotificationTime is now, keeping the tip case fresh.
            List<Notification> shown = push("{\"MessageType\":" + c[0] + ",\"AppointmentGroupId\":\"apg-3\",\"CenterId\":\"" + AppHost.CENTER_ID + "\","
                    + "\"InvoiceId\":\"inv-3\",\"MessageText\":\"Hi\",\"Subject\":\"News\",\"CampaignName\":\"SPA20\",\"ShowTip\":true,"
                    + "\"NotificationTime\":\"" + com.cytevik.customer.utils.DateTimeUtils.nowUtcString() + "\"}");
            Intent intent = opens(shown.get(0));
            // The message type is the failure message, naming the case that broke.
            assertEquals(c[0], "com.cytevik.customer." + c[1], intent.getComponent().getClassName());
            assertEquals(c[0], c[3], String.valueOf(intent.getExtras().get(c[2])));
        }
        // cancel without tip: an alert with the text
        push("{\"MessageType\":106,\"MessageText\":\"Your appointment was cancelled\"}");
        assertTrue(AppHost.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("cancelled"));
        // A tip push three days old: the AutoPay expiry alert, not the tip screen
        push("{\"MessageType\":106,\"ShowTip\":true,\"NotificationTime\":\"" + java.time.LocalDateTime.now(java.time.ZoneOffset.UTC)
                .minusDays(3).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d'T'HH:mm:ss")) + "\"}");
        assertTrue(AppHost.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.auto_pay_expiry)));
        // AutoPay: directions notification, then the token refresh and the appointment look-up
        List<Notification> directions = push("{\"MessageType\":9,\"AppointmentGroupId\":\"apg-3\",\"Latitude\":\"39.799\",\"Longitude\":\"-89.644\",\"MessageText\":\"Directions\"}");
        // Waits for the appointment look-up that the directions push leads to.
        AppHost.settle(() -> logged("UpcomingAppointments"), 5000);
        assertEquals(Intent.ACTION_VIEW, opens(directions.get(0)).getAction());
        assertTrue(logged("UpcomingAppointments"));
    }

    @Test
    public void pushIgnoredWhileLoggedOut() {
        // Without signIn, the same feedback push that posts one notification in the signed-in test
        // posts none.
        assertEquals(0, push("{\"MessageType\":68,\"AppointmentGroupId\":\"apg-2\",\"CenterId\":\"" + AppHost.CENTER_ID + "\"}").size());
    }

    // ---- beacon check-in reminders

    /** The next appointment (apg-3) starts in 20 minutes (center time zone GMT). */
    private void appointmentSoon() {
        // Edits apg-3's first service in place; times use the unpadded yyyy-M-d pattern in GMT,
        // starting 20 minutes and ending 80 minutes from now, so a start at 10:05 ends at 11:05.
        JsonObject service = backend.state.get("Appointments", "AppointmentGroupId", "apg-3")
                .getAsJsonArray("AppointmentServices").get(0).getAsJsonObject();
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d'T'HH:mm:ss");
        service.addProperty("StartTimeInCenter", java.time.LocalDateTime.now(java.time.ZoneId.of("GMT")).plusMinutes(20).format(f));
        service.addProperty("EndTimeInCenter", java.time.LocalDateTime.now(java.time.ZoneId.of("GMT")).plusMinutes(80).format(f));
    }

    /** The region CmaApplication monitors, or null. */
    @SuppressWarnings("unchecked")
    private static org.altbeacon.beacon.Region monitored() {
        // Reads CmaApplication's private startupRegion by reflection, then that object's private
        // regions list, and returns its first region; any reflection failure becomes an
        // IllegalStateException.
        try {
            Field bootstrap = com.cytevik.customer.utils.CmaApplication.class.getDeclaredField("startupRegion");
        bootstrap.setAccessible(true);
        Object region = bootstrap.get(com.cytevik.customer.utils.CmaApplication.getInstance());
        if (region == null) {
            return null;
        }
        Field regions = region.getClass().getDeclaredField("regions");
        regions.setAccessible(true);
        return ((List<org.altbeacon.beacon.Region>) regions.get(region)).get(0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void enteringTheCentersRegionPostsTheCheckinReminder() throws Exception {
        // The appointment is moved before signing in, so the app's appointment data already has
        // the near start time.
        appointmentSoon();
        signIn();
        // The directions push (type 9) for apg-3 leads the app to monitor that center's region.
        push("{\"MessageType\":9,\"AppointmentGroupId\":\"apg-3\",\"Latitude\":\"39.799\",\"Longitude\":\"-89.644\"}");
        AppHost.settle(() -> monitored() != null, 5000);
        org.altbeacon.beacon.Region region = monitored();
        // The region's unique id is the appointment group and its first identifier is the center
        // id.
        assertEquals("apg-3", region.getUniqueId());
        assertEquals(AppHost.CENTER_ID, region.getId1().toString());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // State 1 is INSIDE in AltBeacon's MonitorNotifier, as if the phone had entered the
        // center's region.
        com.cytevik.customer.utils.CmaApplication.getInstance().didDetermineStateForRegion(1, region);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AppHost.settle(() -> shadowOf(manager).getNotification(114) != null, 5000);
        String start = backend.state.get("Appointments", "AppointmentGroupId", "apg-3").getAsJsonArray("AppointmentServices").get(0).getAsJsonObject().get("StartTimeInCenter").getAsString();
        // Rebuilds the expected time from the stored start: a start of 14:25 formats as "2:25 PM"
        // in the US locale, so the body must contain "at 2:25 PM at Downtown Spa".
        String at = java.time.LocalDateTime.parse(start, java.time.format.DateTimeFormatter.ofPattern("yyyy-M-d'T'HH:mm:ss"))
                .format(java.time.format.DateTimeFormatter.ofPattern("h:mm a", java.util.Locale.US));
        String body = String.valueOf(shadowOf(manager).getNotification(114).extras.getCharSequence(Notification.EXTRA_TEXT));
        assertTrue(body, body.contains("at " + at + " at Downtown Spa"));
        Intent intent = opens(shadowOf(manager).getNotification(114));
        assertEquals("apg-3", intent.getStringExtra("appointment_group_id"));
        Activity checkin = AppHost.launch(intent);
        assertTrue(checkin instanceof com.cytevik.customer.screen.selfcheckin.SelfCheckinActivity);
        AppHost.settle(() -> text(checkin).contains("Deep Tissue Massage"), 5000);
        assertTrue(text(checkin), text(checkin).contains("Deep Tissue Massage"));
        // Once check-in opens, monitoring has stopped and the group id is remembered in
        // beacon_recent_center_id.
        assertEquals(null, monitored());
        assertTrue(Prefs.getStringSet("beacon_recent_center_id", null).contains("apg-3"));
    }

    @Test
    public void beaconServiceMonitorsTheNextCenterUntilStopped() throws Exception {
        appointmentSoon();
        signIn();
        // Text, coordinates and the direction flag for the foreground notification, whose tap must
        // open a view intent with "39.799,-89.644" in its data.
        Intent start = new Intent(app, com.cytevik.customer.services.CmaBeaconServices.class)
                .putExtra("notification_content", "Directions to your spa").putExtra("notification_latitude", "39.799")
                .putExtra("notification_longitude", "-89.644").putExtra("notification_direction", true);
        com.cytevik.customer.services.CmaBeaconServices service = Robolectric.buildService(
                com.cytevik.customer.services.CmaBeaconServices.class, start).create().startCommand(0, 1).get();
        assertEquals(Intent.ACTION_VIEW, opens(shadowOf(service).getLastForegroundNotification()).getAction());
        assertTrue(opens(shadowOf(service).getLastForegroundNotification()).getDataString().contains("39.799,-89.644"));
        AppHost.settle(() -> monitored() != null, 5000);
        assertEquals(AppHost.CENTER_ID, monitored().getId1().toString());
        // The stop receiver is called directly with an empty intent; it must stop
        // CmaBeaconServices, which shows up as the next stopped service.
        new com.cytevik.customer.reciever.BeaconStopRequestReciever().onReceive(app, new Intent());
        assertEquals(com.cytevik.customer.services.CmaBeaconServices.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    // ---- analytics

    /** Read under the backend's lock: its handlers add to these lists on the server's threads. */
    private String posted(String list) {
        // Returns a string snapshot, so later checks never read the list while a handler is adding
        // to it.
        synchronized (backend.state) {
            return backend.state.array(list).toString();
        }
    }

    @Test
    public void trackedEventsReachTheEventEndpointAndTrackers() throws Exception {
        // MixPanelEnabled is set before signing in, so the organization the app loads has it on.
        backend.state.object("Organization").getAsJsonObject("AppSettings").addProperty("MixPanelEnabled", true);
        signIn();
        FeedbackActivity screen = feedback("apg-1");
        // Submitting the untouched form is enough to fire the "submit" event.
        screen.findViewById(R.id.feedback_submit).performClick();
        AppHost.settle(() -> posted("Events").contains("\"submit\""), 5000);
        assertTrue(posted("Events"), posted("Events").contains("\"status\":\"success\""));
        // "&ea" is the event-action field of an Analytics hit; both the submit event and an api
        // hit for the organization call with response code 200 must be recorded.
        assertTrue(GoogleAnalytics.SENT_HITS.toString(), GoogleAnalytics.SENT_HITS.stream().anyMatch(h -> "submit".equals(h.get("&ea"))));
        assertTrue(GoogleAnalytics.SENT_HITS.stream().anyMatch(h -> "api".equals(h.get("&ea"))
                && "Catalog/Organization".equals(h.get("urlEndpoint")) && "200".equals(h.get("responseCode"))));
        // Mixpanel posts to the backend (the manifest's endpoints) when it flushes.
        com.mixpanel.android.mpmetrics.MixpanelAPI.getInstance(app, app.getString(R.string.mixpanel_cytevik_key)).flush();
        // Flushing sends in the background, so the check waits up to 10 s for the posted batch.
        assertTrue(AppHost.settle(() -> posted("Mixpanel").contains("\"event\":\"submit\""), 10000));
        assertTrue(posted("Mixpanel"), posted("Mixpanel").contains("\"status\":\"success\""));
    }
}
