/*
 * Sets up the process at launch: analytics, the Prefs store, session data, NewRelic and foreground
 * beacon scanning. Other code reaches it through getInstance. startRegionMonitoring registers a
 * single region whose unique id is an appointment group id. On the first inside state, past
 * appointments are fetched, falling back to upcoming ones. handleUpcomingAppointments then picks a
 * check-in message from the minutes left before the start. Each notified group id is saved in the
 * persisted set beacon_recent_center_id so that group is not fetched again. Activity start and
 * stop callbacks count visible activities to detect a return to the foreground.
 */
package com.cytevik.customer.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.newrelic.agent.android.NewRelic;
import com.cytevik.customer.analytics.AnalyticsTrackers;
import com.cytevik.customer.analytics.EmptyMarkerTwo;
import com.cytevik.customer.common.StateListener;
import com.cytevik.customer.models.appointment.Appointment;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.PastAppointmentResponse;
import com.cytevik.customer.models.appointment.UpcomingAppointmentResponse;
import com.cytevik.customer.models.enums.AppointmentStatus;
import com.cytevik.customer.reciever.ReceiverHolder;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.screen.selfcheckin.SelfCheckinActivity;
import com.cytevik.demoanz.R;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.logging.AppLogger;

/**
 * Main application entry point
 */
public class CmaApplication extends Application implements Application.ActivityLifecycleCallbacks, BootstrapNotifier {

    /**
     * Assigned in onCreate, and getInstance returns null before that. This matters to
     * FeatureToggles, whose static fields read resources through it.
     */
    private static CmaApplication instance;
    private BeaconManager beaconManager = null;
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    /**
     * Holds appointment group ids that already got a check-in notification or were passed over. It
     * is reloaded from Prefs on each inside state and written back after every add.
     */
    Set<String> recentCenterIds = new HashSet<>();
    /**
     * Holds the region unique id from the last inside state, which startRegionMonitoring set to
     * the appointment group id. The asynchronous appointment callbacks read it later.
     */
    String centerId;

    /**
     * Non-null while a region is monitored. startRegionMonitoring creates one only when this is
     * null, and stopRegionMonitoring clears it.
     */
    private RegionBootstrap startupRegion;

    public static CmaApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that code run during the rest of startup can reach
        // getInstance.
        instance = this;
        registerActivityLifecycleCallbacks(this);
        analytics = GoogleAnalytics.getInstance(this);
        AnalyticsTrackers.initialize2(this);
        AnalyticsTrackers.getInstance2().getTracker(AnalyticsTrackers.TrackerId.APP);
        // Prefs is configured here, before any region callback that reads or writes the
        // recent-group set.
        new Prefs.PrefsBuilder().setContext(this).setMode(Context.MODE_PRIVATE).setPrefsName(getPackageName()).setUseDefaultPreferences(true).build();
        SessionData.getInstance();
        NewRelic.withApplicationToken(getString(R.string.key_newrelic)).start(this);
        initBeaconScanning();
    }

    public BeaconManager getBeaconManager() {
        if (beaconManager == null) {
            beaconManager = BeaconManager.getInstanceForApplication(this);
        }
        return beaconManager;
    }

    private void initBeaconScanning() {
        // Configure your beacon layout parser

        beaconManager = getBeaconManager();

        //noinspection ConstantConditions
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout(
                "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

        String string = getString(R.string.beacon_message);
        Notification foregroundNotification = NotificationHelper.buildDirectionNotification(this, HomeActivity.class, new Intent(this, HomeActivity.class), string);

        // Scanning runs in a foreground service that shows this notification with id 456.
        // Scheduled scan jobs are off, and background scans run back to back in 1100 ms cycles
        // with no pause.
        beaconManager.enableForegroundServiceScanning(foregroundNotification, 456);
        beaconManager.setEnableScheduledScanJobs(false);
        beaconManager.setBackgroundBetweenScanPeriod(0L);
        beaconManager.setBackgroundScanPeriod(1100L);
    }

    public void startRegionMonitoring(String uuid, String appointmentGroupId) {
        if(startupRegion == null) {
            // The center id passed as uuid becomes the first identifier, and the other two are 0.
            // The group id becomes the unique id that didDetermineStateForRegion later stores as
            // centerId. Only one region exists at a time.
            Region region = new Region(appointmentGroupId, Identifier.parse(uuid), Identifier.parse("0"), Identifier.parse("0"));
            startupRegion = new RegionBootstrap(this, region);
        }
    }

    public void stopRegionMonitoring() {
        if (startupRegion != null) {
            // Nulling the field lets the next startRegionMonitoring call register a new region.
            // Repeated calls do nothing because of the null check.
            startupRegion.disable();
            startupRegion = null;
        }
    }

    @Override
    public void didEnterRegion(Region region) {
        // Enter and exit only log; the check-in work hangs on didDetermineStateForRegion.
        Log.d("CmaApplication", "did Enter region.");
    }

    @Override
    public void didExitRegion(Region region) {
        Log.d("CmaApplication", "did Exit region.");
    }

    /**
     * State 1 is inside. On entry the value from region.getUniqueId() is kept as centerId, past appointments
     * are checked only for a center not yet recorded, and monitoring stops after the first inside
     * state either way.
     */
    @Override
    public void didDetermineStateForRegion(int i, Region region) {
        Log.d("CmaApplication", "didDetermineStateForRegion");
        if (i == 1) {
            Log.d("CmaApplication", "didDetermineStateForRegion Enter");
            centerId = region.getUniqueId();
            // An absent key yields an empty set, so the first visit to any group always triggers
            // the fetch.
            recentCenterIds = Prefs.getStringSet("beacon_recent_center_id", new HashSet<String>());
            if (recentCenterIds.size() == 0 || !recentCenterIds.contains(centerId)) {
                fetchPastAppointments(centerId);
            }
            // This runs as soon as the fetch has started, so its callbacks finish with monitoring
            // already off.
            stopRegionMonitoring();
        } else {
            Log.d("CmaApplication", "Exit");
        }
    }

    /**
     * Picks the eligible past appointment. If its minutes until start, taken from its first
     * service or null, exceed AppConstants.minOffsetMinutes, it is wrapped in a one-item
     * UpcomingAppointmentResponse so handleUpcomingAppointments applies the same timing rules.
     * Otherwise the group id is recorded and upcoming appointments are fetched. A missing, already
     * recorded or other-group appointment, or an empty list, also falls back to the upcoming
     * fetch.
     */
    private void fetchPastAppointments(final String centerId) {
        ApiRequests.fetchPastAppointments(new ApiRequests.PastAppointmentCallback() {
            @Override
            public void onPastAppointments(PastAppointmentResponse pastAppointmentResponse) {
                AppLogger.debug("beacon CmaApplication upcoming appt#################################### \n" + new Gson().toJson(pastAppointmentResponse).toString());
                if (pastAppointmentResponse.getAppointments() != null && pastAppointmentResponse.getAppointments().size() > 0) {
                    Appointment appointment = AppUtils.findEligibleAppointment(pastAppointmentResponse.getAppointments());
                    // Both sides are appointment group ids, since centerId came from the region's
                    // unique id.
                    if (appointment != null && !recentCenterIds.contains(appointment.getAppointmentGroupId()) && appointment.getAppointmentGroupId().equalsIgnoreCase(centerId)) {
                        if (AppUtils.getMinutesUntilStart(appointment.getAppointmentServices() != null && appointment.getAppointmentServices().size() > 0 ? appointment.getAppointmentServices().get(0) : null) > AppConstants.minOffsetMinutes) {
                            UpcomingAppointmentResponse upcomingAppointmentResponse = new UpcomingAppointmentResponse();
                            List<Appointment> appointmentList = new ArrayList<>();
                            appointmentList.add(appointment);
                            upcomingAppointmentResponse.setAppointments(appointmentList);
                            if (appointmentList.size() > 0) {
                                handleUpcomingAppointments(upcomingAppointmentResponse);
                            }
                        } else {
                            // Recording the group here keeps later entries into this region from
                            // repeating the past-appointment lookup.
                            recentCenterIds.add(appointment.getAppointmentGroupId());
                            Prefs.putStringSet("beacon_recent_center_id", recentCenterIds);
                            fetchUpcomingAppointments();
                        }
                    } else {
                        fetchUpcomingAppointments();
                    }
                    stopRegionMonitoring();
                } else {
                    fetchUpcomingAppointments();
                    stopRegionMonitoring();
                }
            }
        });
    }

    /**
     * Passes the whole upcoming list to handleUpcomingAppointments, which does the matching by
     * group id.
     */
    private void fetchUpcomingAppointments() {
        ApiRequests.fetchUpcomingAppointments(new ApiRequests.UpcomingAppointmentCallback() {
            @Override
            public void onUpcomingAppointments(UpcomingAppointmentResponse upcomingAppointmentResponse) {
                AppLogger.debug("beacon CmaApplication upcoming appt#################################### \n" + new Gson().toJson(upcomingAppointmentResponse).toString());
                handleUpcomingAppointments(upcomingAppointmentResponse);
            }
        });
    }

    private void handleUpcomingAppointments(final UpcomingAppointmentResponse upcomingAppointmentResponse) {
        if (upcomingAppointmentResponse.getAppointments() != null && upcomingAppointmentResponse.getAppointments().size() > 0) {
            // Selects the appointment whose group id equals centerId; no match means no
            // notification.
            Appointment appointments = AppUtils.findAppointmentByGroupId(upcomingAppointmentResponse.getAppointments(), centerId);
            if (appointments != null) {
                if (appointments.getAppointmentServices() != null && appointments.getAppointmentServices().size() > 0) {
                    // Start and end times come only from the first service, as center-local
                    // strings.
                    AppointmentService service = appointments.getAppointmentServices().get(0);
                    final String s = service.getStartTimeInCenter();
                    final String e = service.getEndTimeInCenter();
                    // The pattern accepts months and days written with one or two digits.
                    final Date startDate = DateTimeUtils.parseDate(s, "yyyy-M-d'T'HH:mm:ss");
                    final Date endDate = DateTimeUtils.parseDate(e, "yyyy-M-d'T'HH:mm:ss");
                    AppLogger.log("appdate>>>>>>>>>>>>>> " + startDate.toString());
                    Calendar currentTime = Calendar.getInstance();
                    final String guestName = appointments.getGuest().getFirstName();
                    String centerAddress = appointments.getCenter().getName() + "," + appointments.getCenter().getCity();
                    // Display form of the start time, for example 14:30:00 becomes 2:30 PM.
                    final String st = DateTimeUtils.reformatDate(s, "yyyy-M-d'T'HH:mm:ss", "h:mm a");
                    // Minutes from now until the appointment starts
                    long difference = (startDate.getTime() - currentTime.getTimeInMillis()) / (1000 * 60);
                    // Only appointments with a NEW status are notified. The minute difference
                    // above truncates toward zero: a start 20 minutes ahead gives 20, 90 seconds
                    // ahead gives 1, and 30 seconds either side gives 0, which fails both of the
                    // next two tests.
                    if (AppUtils.getAppointmentStatuses(appointments).contains(AppointmentStatus.NEW.getValue())) {
                        // compareTo returns less than 1 when the end is at or before now, so an
                        // appointment that has already ended gets the after-time message.
                        if (endDate.compareTo(currentTime.getTime()) < 1) {
                            String msg = String.format(getString(R.string.checkin_message_after_time), guestName, st, centerAddress
                                    , CatalogLabelHelper.getTherapistLabel());
                            if (!AppUtils.allFormsCompleted(appointments)) {
                                msg = msg + getString(R.string.checkin_message_for_form);
                            }
                            NotificationHelper.showCheckInNotification(this, SelfCheckinActivity.class, msg, appointments.getAppointmentGroupId());
                            // Every notifying branch records the group id and persists the set, so
                            // the next inside state for this region skips the fetch. A difference
                            // at or beyond bookingWindowMinutes records nothing, so a later visit
                            // fetches again.
                            recentCenterIds.add(appointments.getAppointmentGroupId());
                            Prefs.putStringSet("beacon_recent_center_id", recentCenterIds);
                        } else if (difference > 0 && difference < AppConstants.minutesStep) {

                            // Reached when the start is a positive number of whole minutes away
                            // but fewer than minutesStep.
                            String msg = String.format(getString(R.string.checkin_message_in_time_any_therapist), guestName, st, centerAddress
                                    , CatalogLabelHelper.getTherapistLabel());

                            if (!AppUtils.allFormsCompleted(appointments)) {
                                msg = msg + getString(R.string.checkin_message_for_form);
                            }
                            recentCenterIds.add(appointments.getAppointmentGroupId());
                            Prefs.putStringSet("beacon_recent_center_id", recentCenterIds);
                            NotificationHelper.showCheckInNotification(this, SelfCheckinActivity.class, msg, appointments.getAppointmentGroupId());
                            Map<String, Object> props = new HashMap<>();
                            AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayDueEvents.checkinInTime, props);
                        } else if (difference < 0 && difference >= AppConstants.minOffsetMinutes) {
                            // Reached when the start has passed but the difference is not below
                            // minOffsetMinutes. It uses the same message and event as the branch
                            // above.
                            String msg = String.format(getString(R.string.checkin_message_in_time_any_therapist), guestName, st, centerAddress
                                    , CatalogLabelHelper.getTherapistLabel());
                            if (!AppUtils.allFormsCompleted(appointments)) {
                                msg = msg + getString(R.string.checkin_message_for_form);
                            }
                            recentCenterIds.add(appointments.getAppointmentGroupId());
                            Prefs.putStringSet("beacon_recent_center_id", recentCenterIds);
                            NotificationHelper.showCheckInNotification(this, SelfCheckinActivity.class, msg, appointments.getAppointmentGroupId());
                            Map<String, Object> props = new HashMap<>();
                            AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayDueEvents.checkinInTime, props);
                        } else if (difference < AppConstants.bookingWindowMinutes) {
                            // Reached for any other difference below bookingWindowMinutes. The
                            // displayed time is the start minus minutesStep minutes, so a 2:30 PM
                            // start with a minutesStep of 15 reads 2:15 PM.
                            Date appDate = DateTimeUtils.parseDate(s, "yyyy-M-d'T'HH:mm:ss");
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(appDate);
                            cal.add(Calendar.MINUTE, -AppConstants.minutesStep);
                            String stBefore = DateTimeUtils.formatCalendar(cal, "h:mm a");
                            String msg = String.format(getString(R.string.checkin_message_before_time), guestName, stBefore);
                            if (!AppUtils.allFormsCompleted(appointments)) {
                                msg = msg + getString(R.string.checkin_message_for_form);
                            }
                            Map<String, Object> props = new HashMap<>();
                            AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayDueEvents.checkinBeforeTime, props);
                            recentCenterIds.add(appointments.getAppointmentGroupId());
                            Prefs.putStringSet("beacon_recent_center_id", recentCenterIds);
                            NotificationHelper.showCheckInNotification(this, SelfCheckinActivity.class, msg, appointments.getAppointmentGroupId());
                        }
                    }
                }
            }
            // Monitoring stops whenever the list is non-empty, even when no notification was
            // shown.
            stopRegionMonitoring();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void setReceiverListener(StateListener listener) {
        // Stored in a static holder, replacing any earlier listener.
        ReceiverHolder.listener = listener;
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    synchronized public Tracker getTracker() {
        // Created lazily under this method's lock. analytics is set in onCreate, so this must not
        // run before then.
        if (tracker == null) {
            tracker = analytics.newTracker(getString(R.string.ga_trackingId));
        }
        return tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * Counts started activities that have not yet stopped; reaching 1 means the app came to the
     * foreground.
     */
    private int activityCount = 0;
    /**
     * Set when an activity stops for a configuration change such as rotation, so the restart that
     * follows is not taken for a return to the foreground.
     */
    private boolean changingConfigs = false;

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        if (activityCount == 1 && !changingConfigs) {
            long timeOut = 0;
            // Without a stored catalog time, nothing is posted.
            if (Prefs.contains("catalog_api_last_called_time")) {
                timeOut = Prefs.getLong("catalog_api_last_called_time", 0L);
                Date timeOutDate = new Date(timeOut);
                Date now = new Date(Calendar.getInstance().getTimeInMillis());

                long diff = (now.getTime() - timeOutDate.getTime());

                // The stored value is in epoch milliseconds. The event fires once at least
                // maxSlots minutes have passed; for example, a maxSlots of 30 needs 1,800,000 ms.
                if (diff >= (AppConstants.maxSlots * 60) * 1000) {
                    EventBus.getDefault().post(new EmptyMarkerTwo());
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Read before the decrement, so the check below and the next onActivityStarted both know
        // whether this stop is a configuration change.
        changingConfigs = activity.isChangingConfigurations();
        activityCount--;
        if (activityCount == 0 && !changingConfigs) {
            Log.i("CmaApplication", "App is in background");
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
