/*
 * Fetches the center settings and the invoice on the io scheduler and hands each result or failure
 * back to the view on the Android main thread. Each request first shows progress, then calls the
 * view's result or error method, followed by showProgress(false). Every Subscription goes into one
 * CompositeSubscription, so unsubscribe cancels all pending requests at once. After that, the
 * composite unsubscribes anything added to it, so a presenter cannot be reused.
 */
package com.cytevik.customer.screen.confirm;

import android.util.Log;

import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.screen.review.ReviewPresenterImpl;

import rx.Subscription;

public class ConfirmAppointmentPresenter implements ConfirmAppointmentContract.Presenter{

    public final static String TAG = ReviewPresenterImpl.class.getSimpleName();
    private final ConfirmAppointmentContract.View view;
    private rx.subscriptions.CompositeSubscription disposables;

    /**
     * Calls setPresenter as its last step, so the view receives the presenter before the caller's
     * own assignment completes.
     */
    public ConfirmAppointmentPresenter(ConfirmAppointmentContract.View view) {
        this.view = view;
        this.disposables = new rx.subscriptions.CompositeSubscription();
        this.view.setPresenter(this);
    }
    @Override
    public void loadInvoice(String invoiceId) {
        view.showProgress(true);
        Subscription subscription = ApiClient
                .getApi()
                .fetchInvoice(invoiceId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<InvoiceResponse>() {
                    @Override
                    protected void handleResult(InvoiceResponse invoiceResponse) {
                        // The result reaches the view before progress is hidden.
                        view.showInvoice(invoiceResponse);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        // Only the localized message is logged under TAG; the view is then told of
                        // the error and progress is hidden.
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.showProgress(false);
                    }
                });
        // Every subscription is kept in disposables so unsubscribe() can act on all outstanding
        // requests at once.
        this.disposables.add(subscription);
    }


    /**
     * Follows the same pattern as loadInvoice, keyed by center code, with the result going to
     * onSettingsLoaded.
     */
    @Override
    public void loadCenterSettings(String centerCode) {
        view.showProgress(true);
        Subscription subscription = ApiClient
                .getApi()
                .fetchCenterSettings(centerCode)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<GetCenterSettingResponse>() {
                    @Override
                    protected void handleResult(GetCenterSettingResponse centerSettingResponse) {
                        view.onSettingsLoaded(centerSettingResponse);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.showProgress(false);
                    }
                });
        // Kept with the invoice subscription so that one unsubscribe call cancels both.
        this.disposables.add(subscription);
    }



    /**
     * A repeat call has no further effect.
     */
    @Override
    public void unsubscribe() {
        disposables.unsubscribe();
    }
}
