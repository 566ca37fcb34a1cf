/*
 * Static helpers that each start one asynchronous call on the ApiClient API, run it on the RxJava
 * io scheduler and handle the outcome on the Android main thread through a ResponseSubscriber's
 * handleResult and handleFailure. Results flow into shared, process-wide state (the SessionData
 * instance, Prefs keys, FeatureToggles flags and the analytics tracker) or out to the caller
 * through the nested single-purpose callback interfaces. Every method returns at once, so callers
 * learn of completion only through these side effects or callbacks, and nothing here orders one
 * call relative to another. Failures are mostly just logged; only the settings and form fetches
 * report a failure to their callback, by passing null.
 */
package com.cytevik.customer.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cytevik.customer.models.DeregisterReqModel;
import com.cytevik.customer.models.DeregisterResModel;
import com.cytevik.customer.models.InvoiceCloseResponse;
import com.cytevik.customer.models.OrganizationCatalogSettingsResponse;
import com.cytevik.customer.models.PushNotificationRegistrationRequest;
import com.cytevik.customer.models.PushNotificationRegistrationResponse;
import com.cytevik.customer.models.analytics.AnalyticsReqModel;
import com.cytevik.customer.models.appointment.GuestDetailsResponse;
import com.cytevik.customer.models.appointment.OrganisationLableResponse;
import com.cytevik.customer.models.appointment.PastAppointmentResponse;
import com.cytevik.customer.models.appointment.UpcomingAppointmentResponse;
import com.cytevik.customer.models.enums.DeviceType;
import com.cytevik.customer.models.enums.OsTypes;
import com.cytevik.customer.models.enums.TransactionSource;
import com.cytevik.customer.models.feedback.FeedbackGetResponseNew;
import com.cytevik.customer.models.feedback.OrgFeedbackResponse;
import com.cytevik.customer.models.forms.FormResponseCombined;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.payment.CardReaderResponse;
import com.cytevik.customer.models.setting.InvoiceSettingResponse;
import com.cytevik.customer.models.tcpa.OrganizationTemplateResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no mutable state of its own; every method is static, and the nested interfaces are how
 * callers receive results.
 */
public class ApiRequests {
    /**
     * Tag for the android Log calls in this class; the Timber calls log without it.
     */
    public static final String TAG = "e";

    /**
     * Loads the organization catalog and records when it was last loaded successfully, then
     * derives the session's center from the catalog's default center id.
     */
    public static void fetchCatalog() {
        // Selects AppConfig.apiKeyHeader as the active API key header before the request is
        // created, so the header is in place when this call is made.
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        // The request runs on the io scheduler and its handlers on the main thread, so the
        // preference and session writes below happen on the main thread.
        ApiClient.getApi().fetchOrganizationCatalog()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<OrganisationCatalogResModel>() {
                    @Override
                    protected void handleResult(OrganisationCatalogResModel model) {
                        // Stores the time of this successful response in epoch milliseconds; a
                        // failed call leaves the previous timestamp untouched.
                        Prefs.put("catalog_api_last_called_time",
                                Calendar.getInstance().getTimeInMillis());
                        // Assumes the response carries an organization. The default center id is
                        // both persisted and turned into the session's center.
                        Prefs.put("default_center_id",
                                model.getOrganization().getDefaultCenterId());
                        SessionData.peekInstance().setCenter(
                                AppUtils.createCenterWithId(
                                        model.getOrganization().getDefaultCenterId()));
                        // Set last, after the center, so anything reading the catalog from
                        // the session also finds a matching center.
                        SessionData.peekInstance().setOrganisationCatalog(model);
                        Log.i(TAG, "onSuccess getCatalogueCall new call: " + new Gson().toJson(model));
                    }

                    @Override
                    protected void handleFailure(Throwable T) {
                        Log.e(TAG, "failure: getCatalogueCall " + T.getLocalizedMessage());
                    }
                });
    }

    /**
     * Loads the organization's label texts, stores them in the session and then has
     * CatalogLabelHelper load them.
     */
    public static void fetchCatalogLabels() {
        ApiClient.getApi().fetchOrganizationLabels()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<OrganisationLableResponse>() {
                    @Override
                    protected void handleResult(OrganisationLableResponse organisationLableResponse) {
                        SessionData.peekInstance().setOrganisationLabels(organisationLableResponse);
                        // Runs after the labels are stored, so loadLabels is called only once the
                        // session holds this response.
                        CatalogLabelHelper.loadLabels();
                        Log.i(TAG, "getCatalogueLableCall new call: " + new Gson().toJson(
                                organisationLableResponse));
                    }

                    @Override
                    protected void handleFailure(Throwable throwable) {
                        Log.e(TAG, "failure: getCatalogueLableCall " + throwable
                                .getLocalizedMessage());
                    }
                });
    }

    /**
     * Loads catalog settings for the given booking mode, stores them in the session and hands them
     * to the callback. A success with a null body is only logged and the callback is not called,
     * while a failed request calls the callback with null, so implementations must accept null.
     */
    public static void fetchOrganisationSettings(int bookingMode,
            final GettingSettingCallback callback) {
        ApiClient.getApi().fetchOrganizationCatalogSettings(bookingMode)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<OrganizationCatalogSettingsResponse>() {
                    @Override
                    protected void handleResult(
                            OrganizationCatalogSettingsResponse organisationCatalogSettingsResponse) {
                        if (organisationCatalogSettingsResponse != null) {
                            timber.log.Timber.d("organisation setting "
                                    + organisationCatalogSettingsResponse.toString());
                            // Stored before the callback runs, so the callback can read the new
                            // settings from the session as well as from its argument.
                            SessionData.peekInstance()
                                    .setCatalogSettings(organisationCatalogSettingsResponse);
                            callback.onGettingSettingCall(organisationCatalogSettingsResponse);
                            AppUtils.refreshSelfCheckinWindow();
                            // The toggles change after both the callback and
                            // refreshSelfCheckinWindow, so code run inside those still sees the
                            // values from the previous response. A response whose general section
                            // is null leaves both toggles as they were.
                            if (organisationCatalogSettingsResponse.getGeneral() != null) {
                                // selfPayEnabled and selfCheckinEnabled are overwritten on every
                                // response that has a general section.
                                FeatureToggles.selfPayEnabled = organisationCatalogSettingsResponse.getGeneral()
                                        .getEnableSelfPay();
                                FeatureToggles.selfCheckinEnabled = organisationCatalogSettingsResponse.getGeneral()
                                        .getEnableSelfCheckin();
                            }
                        }
                        // Also runs for a null response, which Gson serializes as the text null.
                        Log.i(TAG, "onSuccess getSettingSelectedCall new call: " +
                                new Gson().toJson(organisationCatalogSettingsResponse));
                    }

                    @Override
                    protected void handleFailure(Throwable throwable) {
                        callback.onGettingSettingCall(null);
                        Log.e(TAG, "failure: getSettingSelectedCall " + throwable
                                .getLocalizedMessage());
                    }
                });
    }

    /**
     * Loads the details of the signed-in guest, using the id stored under the user_id preference.
     * With no stored id no request is made and the callback is never called; a failed request is
     * only logged and does not call the callback either.
     */
    public static void fetchGuestDetails(
            final GuestDetailsCallback callback) {
        final String id;
        id = Prefs.getString("user_id", "");
        // Both a null and an empty id skip the request entirely.
        if (id != null && !TextUtils.isEmpty(id)) {
            ApiClient.getApi().fetchGuestDetails(id)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<GuestDetailsResponse>() {
                        @Override
                        protected void handleResult(GuestDetailsResponse guestDetailsResponse) {
                            // The guest is placed in the session before the callback runs, so the
                            // callback already sees it there.
                            SessionData.peekInstance().setGuestEmployee(guestDetailsResponse.getGuest());
                            callback.onGuestDetailsCall(guestDetailsResponse);
                        }

                        @Override
                        protected void handleFailure(Throwable throwable) {
                            Log.e(TAG,
                                    "guestdetails failure: " + throwable.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Loads the organization template, stores it in the session and applies it through AppUtils.
     */
    public static void fetchOrganizationTemplate() {
        ApiClient.getApi().fetchOrganizationTemplate()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<OrganizationTemplateResponse>() {
                    @Override
                    protected void handleResult(OrganizationTemplateResponse organizationTemplateResponse) {
                        // A null response or one without a template changes nothing, so the
                        // session keeps whatever template it held before.
                        if (organizationTemplateResponse != null
                                && organizationTemplateResponse.getTemplate() != null) {
                            SessionData.peekInstance()
                                    .setOrgTemplateResponse(organizationTemplateResponse);
                            AppUtils.applyOrganizationTemplate(
                                    organizationTemplateResponse.getTemplate());
                        }
                    }

                    @Override
                    protected void handleFailure(Throwable throwable) {
                        Log.e(TAG, "failure: getCatalogOrganizationTemplate "
                                + throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Loads the feedback settings for a center. onFeedbackOptions is called only when the response
     * has old feedback settings; otherwise, and on failure, nothing reaches the caller.
     */
    public static void fetchFeedbackOptions(String centerId,
            final FeedbackOptionsCallback callback) {
        ApiClient.getApi().fetchOrgFeedbackSettings(centerId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<OrgFeedbackResponse>() {
                    @Override
                    protected void handleResult(OrgFeedbackResponse response) {
                        if (response != null && response.getOldFeedbackSettings() != null) {
                            callback.onFeedbackOptions(response);
                        }
                        Log.i(TAG, "onSuccess getCallFeedbackOptions new call: "
                                + new Gson().toJson(response));
                    }

                    @Override
                    protected void handleFailure(Throwable throwable) {
                        Log.e(TAG, "failure: getCallFeedbackOptions "
                                + throwable.getLocalizedMessage());
                    }
                });

    }

    /**
     * Loads the feedback given for one invoice at a center and passes the response, unchecked, to
     * onFeedbackDetails; failures are only logged.
     */
    public static void fetchFeedbackDetails(String centerId, int invoiceId,
            final FeedbackOptionsCallback callback) {
        ApiClient.getApi().fetchFeedback(centerId, invoiceId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<FeedbackGetResponseNew>() {
                    @Override
                    protected void handleResult(FeedbackGetResponseNew response) {
                        callback.onFeedbackDetails(response);
                        Log.i(TAG, "onSuccess getCallFeedbackOptions new call: "
                                + new Gson().toJson(response));
                    }

                    @Override
                    protected void handleFailure(Throwable throwable) {
                        Log.e(TAG, "failure: getCallFeedbackOptions "
                                + throwable.getLocalizedMessage());
                    }
                });

    }

    /**
     * Sends a push registration request and records the outcome in the push_token preference.
     */
    public static void registerPushNotification(
            PushNotificationRegistrationRequest pushNotificationRegistrationRequest) {
        ApiClient.getApi().registerPushNotification(pushNotificationRegistrationRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PushNotificationRegistrationResponse>() {
                    @Override
                    protected void handleResult(PushNotificationRegistrationResponse response) {
                        // Example: isRegistered true with no error stores true, while isRegistered
                        // false, or any error present, leaves push_token as it was rather than
                        // storing false. Only a failed request stores false.
                        if (response.isIsRegistered() && response.getError() == null) {
                            Prefs.put("push_token", true);
                        }
                        Log.i(TAG,
                                "registerPushNotification onSuccess : " + new Gson().toJson(
                                        response));
                    }

                    @Override
                    protected void handleFailure(Throwable throwable) {
                        Prefs.put("push_token", false);
                        Log.e(TAG, "registerPushNotification failure:  " + throwable
                                .getLocalizedMessage());
                    }
                });

    }

    /**
     * Deregisters this device's push token, read from the device_token preference.
     */
    public static void deregisterPushNotification() {
        final String token = Prefs.getString("device_token", "");
        // The request model is filled in before the token check, so it is built even when no call
        // follows.
        DeregisterReqModel model = new DeregisterReqModel();
        model.setNotificationId(token);
        model.setAppId(1);
        model.setOsType(OsTypes.ANDROID.getValue());
        model.setDeviceType(DeviceType.PHONE.getValue());
        // An empty or missing token makes no request; only a Timber info line records the skip.
        if (token != null && !TextUtils.isEmpty(token)) {
            ApiClient.getApi().deregisterPushNotification(model)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResponseSubscriber<DeregisterResModel>() {
                        @Override
                        protected void handleResult(DeregisterResModel response) {
                            Log.i(TAG, "registerPushNotification onSuccess : " + new Gson().toJson(response));
                        }

                        @Override
                        protected void handleFailure(Throwable throwable) {
                            Log.e(TAG, "registerPushNotification failure:  " + throwable.getLocalizedMessage());
                        }
                    });
        } else {
            timber.log.Timber.i("token empty can't unregister");
        }
    }

    /**
     * Loads upcoming appointments with the fixed arguments 0 and 20, which callers cannot change,
     * and passes the response straight to the callback; on failure the callback is not called.
     */
    public static void fetchUpcomingAppointments(final UpcomingAppointmentCallback callback) {
        ApiClient.getApi().fetchUpcomingAppointments(0, 20)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<UpcomingAppointmentResponse>() {
                    @Override
                    protected void handleResult(UpcomingAppointmentResponse response) {
                        callback.onUpcomingAppointments(response);
                    }

                    @Override
                    protected void handleFailure(Throwable throwable) {
                        Log.e(TAG, "failure: " + throwable.getLocalizedMessage());
                    }
                });

    }

    /**
     * Loads past appointments with the fixed arguments 1 and 3; as with upcoming appointments, the
     * callback runs only on success.
     */
    public static void fetchPastAppointments(
            final PastAppointmentCallback callback) {
        ApiClient.getApi().fetchPastAppointments(1, 3)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PastAppointmentResponse>() {
                    @Override
                    protected void handleResult(PastAppointmentResponse response) {
                        callback.onPastAppointments(response);
                    }

                    @Override
                    protected void handleFailure(Throwable throwable) {
                        Log.e(TAG, "failure: " + throwable.getLocalizedMessage());
                    }
                });

    }

    /**
     * Asks the server to close an invoice and reports the outcome as a CLOSE_INVOICE_EVENT
     * analytics event. A failed request is only logged and sends no event.
     */
    public static void closeInvoice(String invoiceId) {
        ApiClient.getApi().closeInvoice(invoiceId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<InvoiceCloseResponse>() {
                    @Override
                    protected void handleResult(InvoiceCloseResponse response) {
                        Log.i(TAG, "closeInvoiceCall onSuccess      : "
                                + new Gson().toJson(response));
                        final HashMap<String, String> params = new HashMap<>();
                        // The flag is a boxed Boolean, so null is checked before unboxing; for
                        // example null and false both give status failure, and only true gives
                        // success.
                        if (response.getIsInvoiceClosed() != null && response.getIsInvoiceClosed()) {
                            params.put("status", "success");
                        } else {
                            params.put("status", "failure");
                        }
                        AnalyticsTracker.trackEvent(AnalyticsEvents.EventName.CLOSE_INVOICE_EVENT,
                                params);
                    }

                    @Override
                    protected void handleFailure(Throwable throwable) {
                        Log.e(TAG,
                                "closeInvoiceCall failure:   " + throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Loads the card readers available for an invoice at a center, tagging the request with the
     * mobile transaction source value.
     */
    public static void fetchCardReaders(int invoiceId, String centerId,
            final CardReaderCallback callback) {

        ApiClient.getApi().fetchCardReaders(invoiceId,
                        centerId, TransactionSource.MOBILE.getValue())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CardReaderResponse>() {
                    @Override
                    protected void handleResult(CardReaderResponse response) {
                        // At most one callback method runs: a non-empty reader list goes to
                        // onCardReaders even if an error is also present, otherwise an error goes
                        // to onError. An empty list with no error, a null response or a failed
                        // request calls neither.
                        if (response != null && response.getCardReaders() != null
                                && response.getCardReaders().size() > 0) {
                            callback.onCardReaders(response);
                        } else if (response != null && response.getError() != null) {
                            callback.onError(response.getError());
                        }
                        Log.i(TAG, "getCardSetting onSuccess      : "
                                + new Gson().toJson(response));
                    }

                    @Override
                    protected void handleFailure(Throwable throwable) {
                        Log.e(TAG,
                                "getCardSetting failure:   " + throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Loads invoice settings for a center and passes the response unchecked to the callback;
     * failures are only logged and do not call it.
     */
    public static void fetchInvoiceSetting(String centerId,
            final InvoiceSettingCallback callback) {
        ApiClient.getApi().fetchInvoiceSettings(centerId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<InvoiceSettingResponse>() {
                    @Override
                    protected void handleResult(InvoiceSettingResponse invoiceSettingResponse) {
                        callback.onInvoiceSetting(invoiceSettingResponse);
                        Log.i(TAG, "getInvoiceSetting onSuccess      : "
                                + new Gson().toJson(invoiceSettingResponse));
                    }

                    @Override
                    protected void handleFailure(Throwable throwable) {
                        Log.e(TAG,
                                "getInvoiceSetting failure:   " + throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Loads a service form for a guest form, invoice and invoice item. Success passes the response
     * to the callback and failure passes null, so the callback is called once for each completed
     * request.
     */
    public static void fetchForm(String guestFormId, String invoiceID,
            int invoiceItemId,
            final FormCallback callback) {
        ApiClient.getApi().fetchServiceFormDetails(guestFormId, invoiceID, invoiceItemId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<FormResponseCombined>() {
                    @Override
                    protected void handleResult(FormResponseCombined formResponseCombined) {
                        callback.onFormResponse(formResponseCombined);
                        Log.i(TAG,
                                "getInvoiceSetting onSuccess      : "
                                        + new Gson().toJson(formResponseCombined));
                    }

                    @Override
                    protected void handleFailure(Throwable throwable) {
                        callback.onFormResponse(null);
                        Log.e(TAG, "getInvoiceSetting failure:   " + throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Posts a batch of analytics events to the event tracker and ignores both the result and any
     * failure.
     */
    public static void sendAnalyticsEvents(String baseUrl, List<AnalyticsReqModel> events) {
        // Prefer the configured event tracker endpoint, falling back to the given base URL.
        String url = (SessionData.peekInstance().getAppUpdate() != null
                && SessionData.peekInstance().getAppUpdate()
                .getZntEventTrackerEndpoint() != null
                && !TextUtils.isEmpty(SessionData.peekInstance().getAppUpdate()
                .getZntEventTrackerEndpoint())) ? SessionData.peekInstance()
                .getAppUpdate().getZntEventTrackerEndpoint() : baseUrl;
        // Example: with an endpoint E configured the request goes to E followed by
        // AppConfig.eventsPath; with a null or empty endpoint, or no app update in the session, it
        // goes to baseUrl followed by eventsPath. No separator is inserted between the two parts.
        url = url + AppConfig.eventsPath;
        timber.log.Timber.d("event_tracker_enabled for url " + baseUrl);
        ApiClient.getApi().postAnalytics(url, events)
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<Void>() {


                    // Both handlers are empty, so the caller gets no signal of the outcome and a
                    // failed batch is not retried here.
                    @Override
                    protected void handleResult(Void aVoid) {

                    }

                    @Override
                    protected void handleFailure(Throwable throwable) {

                    }
                });
    }

    /**
     * Receives the upcoming appointments response from fetchUpcomingAppointments, only on success.
     */
    public interface UpcomingAppointmentCallback {
        void onUpcomingAppointments(
                UpcomingAppointmentResponse upcomingAppointmentResponse);
    }

    /**
     * Receives the past appointments response from fetchPastAppointments, only on success.
     */
    public interface PastAppointmentCallback {
        void onPastAppointments(PastAppointmentResponse pastAppointmentResponse);
    }

    /**
     * Called by fetchGuestDetails after the guest is stored in the session; never called when no
     * user id is stored or the request fails.
     */
    public interface GuestDetailsCallback {
        void onGuestDetailsCall(GuestDetailsResponse guestDetailsResponse);
    }

    /**
     * Called by fetchOrganisationSettings with the settings on success or with null on failure.
     */
    public interface GettingSettingCallback {
        void onGettingSettingCall(
                OrganizationCatalogSettingsResponse organizationCatalogSettingsResponse);
    }

    /**
     * Shared by two fetches: fetchFeedbackOptions calls only onFeedbackOptions and
     * fetchFeedbackDetails calls only onFeedbackDetails, so an implementation used for one fetch
     * receives nothing through the other method.
     */
    public interface FeedbackOptionsCallback {
        void onFeedbackOptions(OrgFeedbackResponse response);

        void onFeedbackDetails(FeedbackGetResponseNew response);
    }

    /**
     * Used by fetchCardReaders, which calls at most one of these per response; onError takes the
     * Error model from the appointment package.
     */
    public interface CardReaderCallback {
        void onError(com.cytevik.customer.models.appointment.Error error);

        void onCardReaders(CardReaderResponse cardReaderResponse);
    }

    /**
     * Receives the invoice settings response from fetchInvoiceSetting, only on success.
     */
    public interface InvoiceSettingCallback {
        void onInvoiceSetting(InvoiceSettingResponse invoiceSettingResponse);
    }

    /**
     * Receives the form from fetchForm, or null when the request failed.
     */
    public interface FormCallback {
        void onFormResponse(FormResponseCombined formResponseCombined);
    }

}
