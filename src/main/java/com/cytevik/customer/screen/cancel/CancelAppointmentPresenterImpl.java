/*
 * Runs the three network calls behind the cancel form: cancelling an appointment group, loading
 * cancel reasons and loading a center's settings. Each call asks the view to show progress,
 * subscribes on the Rx io scheduler and observes on the Android main thread. On a response it
 * passes the result to the matching view callback and then hides progress. Failures are logged and
 * hide progress; only the settings call also notifies the view, through resetPolicy. All
 * subscriptions go into one composite that unsubscribe() cancels.
 */
package com.cytevik.customer.screen.cancel;

import android.util.Log;

import com.cytevik.customer.models.appointment.AppointmentCancelRequest;
import com.cytevik.customer.models.appointment.CancelAppointmentResponse;
import com.cytevik.customer.models.appointment.ReasonsResponseModel;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;

import rx.Subscription;

public class CancelAppointmentPresenterImpl implements CancelAppointmentContract.CancelAppointmentPresenter {
    public static final String TAG = "b";

    private final CancelAppointmentContract.CancelAppointmentView view;
    /**
     * After unsubscribe(), this RxJava 1 composite unsubscribes anything added later, so requests
     * started then never deliver.
     */
    private rx.subscriptions.CompositeSubscription disposables;

    /**
     * The view gets this presenter through setPresenter during construction;
     * CancelAppointmentFragment ignores that call and keeps its own reference.
     */
    public CancelAppointmentPresenterImpl(CancelAppointmentContract.CancelAppointmentView view) {
        this.view = view;
        this.disposables = new rx.subscriptions.CompositeSubscription();
        view.setPresenter(this);
    }


    @Override
    public void cancelAppointment(String appointmentGroupId, AppointmentCancelRequest request) {
        view.setProgressVisible(true);
        Subscription disposable = ApiClient.getApi()
                .cancelAppointment(appointmentGroupId, request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CancelAppointmentResponse>() {
                    @Override
                    protected void handleResult(CancelAppointmentResponse result) {
                        view.onCancelResult(result);
                        view.setProgressVisible(false);
                    }

                    @Override
                    protected void handleFailure(Throwable t) {
                        // A failed cancel never reaches onCancelResult, so the fragment stays open
                        // and no activity result is set.
                        Log.e(TAG, "failure: " + t.getLocalizedMessage());
                        view.setProgressVisible(false);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadCancelReasons(int pageNumber, int pageSize, int reasonObjectType, int reasonActionType, int systemReason, int sort) {
        view.setProgressVisible(true);
        Subscription disposable = ApiClient.getApi()
                .fetchReasons(pageNumber, pageSize, reasonObjectType, reasonActionType, systemReason, sort)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ReasonsResponseModel>() {
                    @Override
                    protected void handleResult(ReasonsResponseModel result) {
                        view.onReasonsLoaded(result);
                        view.setProgressVisible(false);
                    }

                    @Override
                    protected void handleFailure(Throwable t) {
                        Log.e(TAG, "failure: " + t.getLocalizedMessage());
                        view.setProgressVisible(false);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void loadCenterSettings(String pk) {
        view.setProgressVisible(true);
        Subscription disposable = ApiClient.getApi()
                .fetchCenterSettings(pk)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<GetCenterSettingResponse>() {
                    @Override
                    protected void handleResult(GetCenterSettingResponse result) {
                        view.onSettingsLoaded(result);
                        view.setProgressVisible(false);
                    }

                    @Override
                    protected void handleFailure(Throwable t) {
                        Log.e(TAG, "failure: " + t.getLocalizedMessage());
                        // resetPolicy re-enables the policy link the fragment dimmed, which then
                        // opens with its fallback text.
                        view.resetPolicy();
                        view.setProgressVisible(false);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void unsubscribe() {
        // Cancels every pending request; no view callback runs for a cancelled one.
        disposables.unsubscribe();
    }
}
