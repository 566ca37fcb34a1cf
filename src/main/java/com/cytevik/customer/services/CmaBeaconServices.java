/*
 * Runs as a started service that may post a directions notification built from intent extras. It
 * then fetches upcoming appointments in the background. The first appointment's center id is saved
 * under beacon_center_id and passed, with its appointment group id, to
 * CmaApplication.startRegionMonitoring, which handles the beacon check-in from there. When
 * FeatureToggles.beaconEnabled is false, the service stops itself instead.
 */
package com.cytevik.customer.services;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cytevik.customer.models.appointment.Appointment;
import com.cytevik.customer.models.appointment.UpcomingAppointmentResponse;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CmaApplication;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.NotificationHelper;
import com.cytevik.customer.utils.Prefs;

import app.logging.AppLogger;

@Deprecated
public class CmaBeaconServices extends Service {
    /**
     * Replaced at the top of every onStartCommand, and later by the center id that the
     * upcoming-appointment callback receives.
     */
    private String beaconId = "225ab808-dc43-499e-a95e-97da0e2dffdd";
    boolean notificationDirection;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        beaconId = "949b870d-b89f-4ed5-bd17-14bff9032ea2";
        // START_STICKY lets the system restart this service with a null intent, so the
        // notification step is skipped in that case.
        if (intent != null) {
            String notificationContent = intent.getStringExtra("notification_content");
            String lat = intent.getStringExtra("notification_latitude");
            String lng = intent.getStringExtra("notification_longitude");
            notificationDirection = intent.getBooleanExtra("notification_direction", false);
            // All three strings must be non-empty and the direction flag must be true. Missing
            // extras default to null and false, which shows nothing.
            if (!TextUtils.isEmpty(notificationContent) && !TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng) && notificationDirection) {
                // From API 26 the notification is shown by promoting this service to the
                // foreground with id 1. Earlier versions only post it.
                if (Build.VERSION.SDK_INT >= 26) {
                    startForeground(1, NotificationHelper.buildDirectionNotification(this, HomeActivity.class, AppUtils.createDirectionsIntent(lat, lng), notificationContent));
                } else {
                    NotificationHelper.showPaymentNotification(this, HomeActivity.class, AppUtils.createDirectionsIntent(lat, lng), notificationContent);
                }
            }
        }
        // The fetch is asynchronous, so the callback can run after this method has already
        // returned START_STICKY.
        if (FeatureToggles.beaconEnabled && beaconId != null && !TextUtils.isEmpty(beaconId)) {
            ApiRequests.fetchUpcomingAppointments(new ApiRequests.UpcomingAppointmentCallback() {
                @Override
                public void onUpcomingAppointments(UpcomingAppointmentResponse upcomingAppointmentResponse) {
                    AppLogger.debug("beacon cmaservice upcoming appt#################################### \n" + new Gson().toJson(upcomingAppointmentResponse).toString());
                    // A null response, null list or empty list does nothing. Otherwise only the
                    // first appointment, in the order the server returns, is used.
                    if (upcomingAppointmentResponse != null && upcomingAppointmentResponse.getAppointments() != null && upcomingAppointmentResponse.getAppointments().size() > 0) {
                        Appointment appointments = upcomingAppointmentResponse.getAppointments().get(0);
                        Prefs.putString("beacon_center_id", appointments.getCenter().getId());
                        beaconId = appointments.getCenter().getId();
                        // startRegionMonitoring ignores this call while a region is already
                        // monitored, so repeated starts keep the first region until CmaApplication
                        // stops it.
                        CmaApplication.getInstance().startRegionMonitoring(appointments.getCenter().getId(), appointments.getAppointmentGroupId());
                    }
                }
            });
            return START_STICKY;
        } else {
            stopSelf();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can be started but not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
