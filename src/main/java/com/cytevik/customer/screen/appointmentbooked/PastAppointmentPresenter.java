/*
 * Drives the past-appointments list and its rebook option. Each API request runs on the io
 * scheduler, and its result reaches the view on the main thread. Paging of the list relies on the
 * shared static AppConstants.envMode: each load sends its current value, and each successful load
 * adds one to it. Rebook requests report progress through setRebookLoading, separately from the
 * list's setLoading.
 */
package com.cytevik.customer.screen.appointmentbooked;

import android.util.Log;

import com.cytevik.customer.models.appointment.Appointment;
import com.cytevik.customer.models.appointment.PastAppointmentResponse;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.utils.AppConstants;

import rx.Subscription;

/**
 * Presenter for the past-appointments list. Each request it starts is added to subscriptions,
 * which unsubscribe() then acts on.
 */
public class PastAppointmentPresenter implements PastAppointmentContract.PastAppointmentPresenter {

    private final PastAppointmentContract.PastAppointmentView view;
    private rx.subscriptions.CompositeSubscription subscriptions;
    public static final String TAG = "c";

    public PastAppointmentPresenter(PastAppointmentContract.PastAppointmentView view) {
        this.view = view;
        subscriptions = new rx.subscriptions.CompositeSubscription();
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        subscriptions.unsubscribe();
    }


    /**
     * envMode is static and grows only on success, so a failed load leaves it unchanged and the
     * next call sends the same value again. Nothing here resets it, so any other code that reads
     * or writes it shares this position.
     */
    public void loadPastAppointments() {
        view.setLoading(true);
        Subscription subscription = ApiClient.getApi().fetchPastAppointments(AppConstants.envMode, 20)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<PastAppointmentResponse>() {
                    @Override
                    protected void handleResult(PastAppointmentResponse result) {
                        // advance the offset used by the next load
                        AppConstants.envMode = AppConstants.envMode + 1;
                        view.showAppointments(result);
                        view.setLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showLoading();
                        view.setLoading(false);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * result and position are final so the subscriber can capture them. They go back unchanged to
     * showRebookOptions with the fetched variants, so the view receives the same appointment and
     * position it started from.
     */
    public void loadServiceVariants(String centerId, String serviceId, String userId, final Appointment result, final int position) {
        view.setRebookLoading(true);
        Subscription subscription = ApiClient.getApi().fetchServiceVariants(centerId, serviceId, "")
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ServiceVariantListingResponse>() {
                    @Override
                    protected void handleResult(ServiceVariantListingResponse serviceResult) {
                        view.showRebookOptions(serviceResult, result, position);
                        view.setRebookLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        view.showLoading();
                        view.setRebookLoading(false);
                    }
                });
        subscriptions.add(subscription);
    }


}
