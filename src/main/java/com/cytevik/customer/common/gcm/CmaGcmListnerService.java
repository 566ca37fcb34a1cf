/*
 * Receives push messages, parses their JSON payload into a GcmMessageModel and, only while a user
 * is logged in, turns its message type into an action. The action is either a notification that
 * opens the checkout, feedback, tip, directions or home-banner screen, or an alert dialog for
 * cancellations and expired tips. For one pair of types the handler also chains two asynchronous
 * calls, refreshToken and then fetchUpcomingAppointment. Together they store fresh tokens in
 * Prefs, AppConfig and SessionData and may start region monitoring for the appointment's center.
 * FeatureToggles.beaconEnabled is shared state: handleMessage reads it before stopping monitoring,
 * and the appointment fetch overwrites it.
 */
package com.cytevik.customer.common.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.gson.Gson;
import com.cytevik.customer.models.GcmMessageModel;
import com.cytevik.customer.models.appointment.Appointment;
import com.cytevik.customer.models.appointment.UpcomingAppointmentResponse;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.screen.checkout.CheckoutActivity;
import com.cytevik.customer.screen.feedback.FeedbackActivity;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.screen.tips.PaymentTipsActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.AppConstants;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CmaApplication;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.NotificationHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CmaGcmListnerService extends GcmListenerService {


    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message;
        try {
            // The whole payload arrives as one JSON string under the "message" key of the bundle.
            message = data.getString("message");

            Log.d("MyGcmListenerService", "From: " + from);
            Log.d("MyGcmListenerService", "Message: " + message);

            Gson gson = new Gson();
            GcmMessageModel gcmMessage = gson.fromJson(message, GcmMessageModel.class);

            // Messages that arrive while no one is logged in are parsed but dropped, so no
            // notification or dialog appears for a signed-out user.
            if (Prefs.getBoolean("is_loggedin", false)) {
                handleMessage(gcmMessage);
            }
        } catch (Exception e) {
            // Any exception thrown while parsing or handling ends up here and is only printed, so
            // a malformed payload yields no notification and never crashes the service.
            e.printStackTrace();
        }
    }

    /***
     * Handle message based on message types.
     * Show appropriate notification.
     */
    private void handleMessage(GcmMessageModel gcmMessage) {
        // This map stays empty and is passed to the payment analytics event as-is.
        Map<String, Object> attributes = new HashMap<>();
        // Message types are compared against AppConstants codes one branch at a time; a type that
        // matches no branch falls through all of them and does nothing.
        if (gcmMessage.getMessageType() == AppConstants.statusCodeP || gcmMessage.getMessageType() == AppConstants.statusCodeQ) {
            AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayDueEvents.paymentNotification, attributes);
            Intent intent = new Intent(CmaGcmListnerService.this, CheckoutActivity.class);
            intent.putExtra("invoice_id", gcmMessage.getInvoiceId());
            intent.putExtra("appointment_group_id", gcmMessage.getAppointmentGroupId());
            intent.putExtra("center_id", gcmMessage.getCenterId());
            // Monitoring is stopped only when the shared toggle is on, and
            // fetchUpcomingAppointment may have set that toggle from an earlier message.
            if (FeatureToggles.beaconEnabled) {
                CmaApplication.getInstance().stopRegionMonitoring();
            }
            // Only a non-null empty text is replaced with the default payment string; a null text
            // is left as null and passed on unchanged.
            if (gcmMessage.getMessageText() != null && TextUtils.isEmpty(gcmMessage.getMessageText())) {

                gcmMessage.setMessageText(getString(R.string.payment_gcm_message));
            }

            Map<String, Object> attr = new HashMap<>();
            attr.put("From", "notification");
            AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayEvents.checkoutFromNotification, attr);

            NotificationHelper.showPaymentNotification(CmaGcmListnerService.this, CheckoutActivity.class, intent, gcmMessage.getMessageText());

        } else if (gcmMessage.getMessageType() == AppConstants.statusCodeR) {
            // Unlike the payment branches, this stops region monitoring without checking
            // FeatureToggles.beaconEnabled.
            CmaApplication.getInstance().stopRegionMonitoring();
            // feedback
            Map<String, Object> attr = new HashMap<>();
            attr.put("Type", "read");
            attr.put("From", "notification");
            AnalyticsTracker.trackEvent(AnalyticsEvents.FeedbackEvents.notificationRead, attr);
            Intent intentFeedback = new Intent(CmaGcmListnerService.this, FeedbackActivity.class);
            intentFeedback.putExtra("appointment_group_id", gcmMessage.getAppointmentGroupId());
            intentFeedback.putExtra("center_id", gcmMessage.getCenterId());
            intentFeedback.putExtra("show_feedback_skip", false);
            final String feedbackGcmMsg = getString(R.string.feedback_gcm_message);
            // Uses the sent text unless it is null or empty; in both of those cases the default
            // feedback string is used instead.
            gcmMessage.setMessageText(!TextUtils.isEmpty(gcmMessage.getMessageText()) ? gcmMessage.getMessageText() : feedbackGcmMsg);
            NotificationHelper.showPaymentNotification(CmaGcmListnerService.this, FeedbackActivity.class, intentFeedback, gcmMessage.getMessageText());
        } else if (gcmMessage.getMessageType() == AppConstants.statusCodeS || gcmMessage.getMessageType() == AppConstants.statusCodeT) {
            //Autopay notification
            Map<String, Object> attr = new HashMap<>();
            AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayDueEvents.notificationReceived, attr);
            // The tap target is a directions intent built from the message's latitude and
            // longitude, not an intent for the HomeActivity class that is passed alongside it.
            NotificationHelper.showPaymentNotification(CmaGcmListnerService.this, HomeActivity.class, AppUtils.createDirectionsIntent(gcmMessage.getLatitude(), gcmMessage.getLongitude()), gcmMessage.getMessageText());
            // Triggers the token refresh chain, which ends in fetchUpcomingAppointment and may
            // start region monitoring for this appointment group.
            refreshToken(gcmMessage.getAppointmentGroupId());

        } else if (gcmMessage.getMessageType() == AppConstants.cancelStatusCode) {
            if (gcmMessage.getShowTip()) {
                // Tips are offered only while fewer than this many days have passed, as
                // DateTimeUtils.daysBetween measures them.
                int autopayDueEventsDateLimit = 2;
                //Autopay tip
                String currentDate = DateTimeUtils.reformatDate(DateTimeUtils.nowUtcString(), "yyyy-M-d'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                // Both times are brought to the same "yyyy-MM-dd HH:mm:ss" form so that
                // daysBetween compares like with like.
                String autoInvoiceDate = DateTimeUtils.reformatDate(gcmMessage.getNotificationTime(), "yyyy-M-d'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss");
                // When daysBetween returns 1, 1 < 2 holds and the tip notification is shown; when
                // it returns 2 or more, the user gets the auto-pay expiry dialog instead.
                if (DateTimeUtils.daysBetween(currentDate, autoInvoiceDate) < autopayDueEventsDateLimit) {
                    Intent intent = new Intent(this, PaymentTipsActivity.class);
                    intent.putExtra("appointment_group_id", gcmMessage.getAppointmentGroupId());
                    intent.putExtra("center_id", gcmMessage.getCenterId());
                    intent.putExtra("invoice_id", gcmMessage.getInvoiceId());
                    intent.putExtra("is_from_tip_notification", true);
                    NotificationHelper.showPaymentNotification(this, PaymentTipsActivity.class, intent, gcmMessage.getMessageText());
                } else {
                    String title = "";
                    String message = getString(R.string.auto_pay_expiry);
                    DialogUtils.showAlertDialog(this, title, message);
                }
            } else {
                //Cancel notification
                if (gcmMessage.getMessageText() != null && !TextUtils.isEmpty(gcmMessage.getMessageText())) {
                    String title = "";
                    String message = gcmMessage.getMessageText();
                    DialogUtils.showAlertDialog(this, title, message);
                }
            }

        } else if (gcmMessage.getMessageType() == AppConstants.rescheduleStatusCode) {
            //Reschedule
            AnalyticsTracker.trackEvent(AnalyticsEvents.AutoPayDueEvents.rescheduleNotification, null);
            Intent intent = new Intent(CmaGcmListnerService.this, CheckoutActivity.class);
            intent.putExtra("invoice_id", gcmMessage.getInvoiceId());
            intent.putExtra("appointment_group_id", gcmMessage.getAppointmentGroupId());
            intent.putExtra("center_id", gcmMessage.getCenterId());
            if (FeatureToggles.beaconEnabled) {
                CmaApplication.getInstance().stopRegionMonitoring();
            }
            // As in the payment branch, only an empty, non-null text gets the default payment
            // string.
            if (gcmMessage.getMessageText() != null && TextUtils.isEmpty(gcmMessage.getMessageText())) {

                gcmMessage.setMessageText(getString(R.string.payment_gcm_message));
            }
            NotificationHelper.showPaymentNotification(CmaGcmListnerService.this, CheckoutActivity.class, intent, gcmMessage.getMessageText());
        } else if (gcmMessage.getMessageType() == AppConstants.statusCodeU || gcmMessage.getMessageType() == AppConstants.statusCodeV) {
            // In app banner
            Intent intent = new Intent(CmaGcmListnerService.this, HomeActivity.class);
            // HomeActivity reads these extras to show a banner; the is_from_banner_notification
            // flag tells it the launch came from this notification.
            intent.putExtra("banner_title", gcmMessage.getSubject());
            intent.putExtra("banner_message", gcmMessage.getMessageText());
            intent.putExtra("is_from_banner_notification", true);
            intent.putExtra("campaign_name", gcmMessage.getCampaignName());
            NotificationHelper.showPaymentNotification(CmaGcmListnerService.this, HomeActivity.class, intent, gcmMessage.getMessageText());
        }

    }

    /**
     * Refresh access token, then fetch the upcoming appointments.
     */
    public void refreshToken(final String groupId) {
        // With no stored refresh token, nothing is refreshed and no appointment fetch or region
        // monitoring follows.
        final String existingAccessToken = Prefs.getString("refresh_token", "");
        // With no stored refresh token, nothing is refreshed and no appointment fetch or region
        // monitoring follows.
        final String clientId = AppConfig.clientId;
        final String loginAppId = AppConfig.loginAppId;
        final String loginAppSecret = AppConfig.loginAppSecret;
        // The network call runs on the io scheduler, and both callbacks run on the Android main
        // thread.
        if (!TextUtils.isEmpty(existingAccessToken)) {
            // refresh auth token
            ApiClient.getApi().requestTokenWithRefresh("refresh_token", existingAccessToken, clientId, loginAppId, loginAppSecret)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<LoginResponseModel>() {
                        @Override
                        protected void handleResult(LoginResponseModel responseModel) {
                            Log.i("MyGcmListenerService", " Refreshtoken onSuccess new call");

                            // The login time is stored as the current milliseconds turned into a
                            // string by concatenation.
                            Prefs.putString("login_time", "" + AppUtils.getCurrentTimeMillis());
                            Prefs.putString("login_response", new Gson().toJson(responseModel));
                            // The header value joins the token type and the access token with one
                            // space; for example, type "Bearer" with token "abc" gives "Bearer
                            // abc".
                            AppConfig.activeApiKeyHeader = responseModel.getTokenType() + " " + responseModel.getAccessToken();
                            Prefs.putString("access_token", responseModel.getAccessToken());
                            // The refresh token returned in the response replaces the old one, so
                            // the next refresh uses the new value.
                            Prefs.putString("refresh_token", responseModel.getRefreshToken());
                            // update session data
                            SessionData.peekInstance().setLoginResponse(responseModel);
                            SessionData.peekInstance().setCenterCode(responseModel.getCenterId());
                            SessionData.peekInstance().setLastSearch(responseModel.getCenterName());

                            // The appointment fetch runs only after the new tokens and header
                            // value are stored, because it is started from inside this success
                            // callback.
                            fetchUpcomingAppointment(groupId);

                        }

                        @Override
                        protected void handleFailure(Throwable t) {
                            // On failure the error is only logged; no appointment fetch follows
                            // and the stored tokens stay as they were.
                            Log.e("MyGcmListenerService", "cancelReservation failure: " + t.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Fetch upcoming appointments and start region monitoring for the one of the given group.
     */
    private void fetchUpcomingAppointment(final String groupId) {

        // The group is looked up only among the appointments returned by this one call, made with
        // the arguments 0 and 20.
        ApiClient.getApi().fetchUpcomingAppointments(0, 20).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResponseSubscriber<UpcomingAppointmentResponse>() {
            @Override
            protected void handleResult(UpcomingAppointmentResponse appointmentResponse) {
                timber.log.Timber.i("beacon cmaservice upcoming appt#################################### \n" + new Gson().toJson(appointmentResponse));
                // A null response, a null list or an empty list all end here with no change.
                if (appointmentResponse != null && appointmentResponse.getAppointments() != null && appointmentResponse.getAppointments().size() > 0) {
                    Appointment appt = AppUtils.findAppointmentByGroupId(appointmentResponse.getAppointments(), groupId);
                    if (appt != null && appt.getCenter() != null) {
                        String centerCode = appt.getCenter().getId();


                        // This overwrites the global toggle with the center's self check-in flag,
                        // and later payment and reschedule messages read it before stopping
                        // monitoring.
                        FeatureToggles.beaconEnabled = appt.getCenter().isSelfCheckInEnable();
                        Set<String> set = Prefs.getStringSet("beacon_recent_center_id", new HashSet<String>());
                        // Monitoring starts only for a group that is not yet in the stored set, so
                        // a group already recorded there is not monitored again.
                        if (FeatureToggles.beaconEnabled && !set.contains(appt.getAppointmentGroupId())) {
                            CmaApplication.getInstance().startRegionMonitoring(centerCode, appt.getAppointmentGroupId());
                        }
                    }
                }

            }

            @Override
            protected void handleFailure(Throwable t) {
                Log.e("MyGcmListenerService", "failure: " + t.getLocalizedMessage());
            }
        });
    }
}
