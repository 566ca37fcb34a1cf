/*
 * Implements the booked-appointments presenter on top of the API client. Each method turns on
 * loading in the view and starts one RxJava request on the io scheduler. The result or failure
 * arrives on the Android main thread, where both handlers turn loading off again. Every request's
 * Subscription goes into one CompositeSubscription, so a single unsubscribe() stops delivery for
 * all of them.
 */
package com.cytevik.customer.screen.appointmentbooked;

import android.util.Log;

import com.cytevik.customer.models.AppointmentStatusRequest;
import com.cytevik.customer.models.appointment.AppointmentService;
import com.cytevik.customer.models.appointment.AppointmentStatusResponse;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.appointment.PastAppointmentResponse;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.appointment.UpcomingAppointmentResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;

import rx.Subscription;

public class AppointmentBookedPresenter implements AppointmentBookedContract.AppointmentBookedPresenterContract {

    private final AppointmentBookedContract.AppointmentBookedViewContract view;
    /**
     * Once unsubscribe() has run, a CompositeSubscription stays unsubscribed, and any later add
     * cancels the new request at once, so this presenter cannot be reused after unsubscribe.
     */
    private rx.subscriptions.CompositeSubscription subscriptions;
    public static final String TAG = "e";

    /**
     * The constructor passes this presenter to the view through setPresenter before returning, so
     * the view gets it as soon as both fields are set.
     */
    public AppointmentBookedPresenter(AppointmentBookedContract.AppointmentBookedViewContract view) {
        this.view = view;
        subscriptions = new rx.subscriptions.CompositeSubscription();
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        // After this runs, no pending handleResult or handleFailure below reaches the view.
        subscriptions.unsubscribe();
    }


    @Override
    public void loadUpcomingAppointments() {
        // Loading is turned on before the request and turned off in both handlers after the show
        // call, so the indicator clears however the request ends.
        view.setLoading(true);
        // The arguments are fixed at 0 and 20, and nothing here changes the first one, so repeated
        // calls send the same request. PastAppointmentPresenter instead advances its first
        // argument after each success.
        Subscription subscription = ApiClient.getApi()
                .fetchUpcomingAppointments(0, 20)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<UpcomingAppointmentResponse>() {
                    @Override
                    protected void handleResult(UpcomingAppointmentResponse result) {
                        view.showUpcomingAppointments(result);
                        view.setLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.setLoading(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void updateAppointmentStatus(String id, AppointmentStatusRequest appointmentStatusRequest) {
        view.setLoading(true);
        // The id and the request body are passed straight through, and the server's
        // AppointmentStatusResponse goes to showStatusUpdate as it arrives.
        Subscription subscription = ApiClient.getApi()
                .updateAppointmentStatus(id, appointmentStatusRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<AppointmentStatusResponse>() {
                    @Override
                    protected void handleResult(AppointmentStatusResponse result) {
                        view.showStatusUpdate(result);
                        view.setLoading(false);
                    }

                    // On failure showStatusUpdate is not called, so the view keeps the status it
                    // showed before; the error is only logged.
                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.setLoading(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadServiceVariants(String centerId, String serviceId, String userId, final AppointmentService appointmentService) {
        view.setLoading(true);
        Subscription subscription = ApiClient.getApi()
                .fetchServiceVariants(centerId, serviceId, userId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ServiceVariantListingResponse>() {
                    @Override
                    protected void handleResult(ServiceVariantListingResponse result) {
                        view.showServiceVariants(result, appointmentService);
                        view.setLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        view.showError();
                        view.setLoading(false);
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void loadPastAppointments() {
        view.setLoading(true);
        // This method uses the fixed arguments 0 and 3, where loadUpcomingAppointments uses 0 and
        // 20.
        Subscription subscription = ApiClient.getApi().fetchPastAppointments(0, 3)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PastAppointmentResponse>() {
                    @Override
                    protected void handleResult(PastAppointmentResponse result) {
                        view.showPastAppointments(result);
                        view.setLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.setLoading(false);
                    }
                });
        // Each request is added to subscriptions so that unsubscribe() reaches it along with the
        // others.
        subscriptions.add(subscription);
    }


    @Override
    public void loadInvoice(String billId) {
        view.setLoading(true);
        // The invoice comes from fetchAppointment called with the bill id, and the subscriber
        // types the response as InvoiceResponse.
        Subscription subscription = ApiClient.getApi().fetchAppointment(billId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<InvoiceResponse>() {
                    @Override
                    protected void handleResult(InvoiceResponse result) {
                        view.showInvoice(result);
                        view.setLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.setLoading(false);
                    }
                });
        subscriptions.add(subscription);
    }


}
