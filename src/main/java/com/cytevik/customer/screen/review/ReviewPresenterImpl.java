/*
 * Runs the network calls behind the booking review screen and reports each outcome to a
 * ReviewPriceView. Every public load or action method follows the same path: show progress, build
 * an ApiClient call that runs on the RxJava io scheduler and answers on the Android main thread,
 * pass the outcome to one view callback or to showError, hide progress, and add the subscription
 * to one shared CompositeSubscription. That composite is the only state besides the view, and
 * unsubscribe() cancels every request still pending through it. The calls do not wait on each
 * other, so several can be in flight at once and whichever ends first hides the progress
 * indicator.
 */
package com.cytevik.customer.screen.review;

import android.util.Log;

import com.cytevik.customer.models.addon.CatalogAddOnServiceRequest;
import com.cytevik.customer.models.addon.CatalogAddOnServiceResponse;
import com.cytevik.customer.models.appointment.CancelReservationResponse;
import com.cytevik.customer.models.appointment.ConfirmBookingRequest;
import com.cytevik.customer.models.appointment.ConfirmBookingResponse;
import com.cytevik.customer.models.appointment.ConfirmSlotResponseModel;
import com.cytevik.customer.models.appointment.CreditCardFileResponse;
import com.cytevik.customer.models.appointment.InvoiceResponse;
import com.cytevik.customer.models.appointment.ServiceVariantListingResponse;
import com.cytevik.customer.models.membership.ApplyCampaignRequest;
import com.cytevik.customer.models.membership.ApplyCampaignResponse;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;

import rx.Subscription;

public class ReviewPresenterImpl implements ReviewContract.ReviewPresenter {
    /**
     * Holds the subscription of every request this presenter starts. It is created once in the
     * constructor and never replaced, so after unsubscribe() has run, RxJava 1 unsubscribes any
     * later add at once and new requests on this instance never deliver.
     */
    private rx.subscriptions.CompositeSubscription disposables;

    /**
     * Log tag used by every failure handler below.
     */
    public static final String TAG = "b";
    /**
     * Callbacks reach this view only while their subscription is live, so unsubscribe() is what
     * stops results arriving after the screen is gone.
     */
    private final ReviewContract.ReviewPriceView view;

    /**
     * disposables is assigned before onPresenterReady, so a view that calls back into the presenter
     * straight away finds it already set.
     */
    public ReviewPresenterImpl(ReviewContract.ReviewPriceView view) {
        this.view = view;
        disposables = new rx.subscriptions.CompositeSubscription();
        view.onPresenterReady(this);
    }

    @Override
    public void unsubscribe() {
        // Cancels every request still held in disposables; because the composite stays
        // unsubscribed, this presenter cannot run working requests again afterwards.
        disposables.unsubscribe();
    }

    @Override
    public void loadInvoice(String invoiceId) {
        // Progress is turned on before the call is built, and both handlers below turn it off
        // again, so a result and a failure each end the indicator.
        view.showProgress(true);

        // subscribeOn moves the network call to the io scheduler and observeOn brings both
        // handlers back to the main thread, where the view may touch its widgets.
        Subscription subscription = ApiClient.getApi()
                .fetchInvoice(invoiceId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<InvoiceResponse>() {
                    @Override
                    protected void handleResult(InvoiceResponse result) {
                        // The view receives the result before the indicator is hidden.
                        view.onInvoiceLoaded(result);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        // getLocalizedMessage can return null, in which case string concatenation
                        // logs the line as "failure: null".
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        // Failures reach the view only as a bare showError, with no detail from
                        // the exception.
                        view.showError();
                        view.showProgress(false);
                    }
                });

        // Kept in disposables so unsubscribe() can reach this request if the screen closes before it
        // answers.
        disposables.add(subscription);
    }

    @Override
    public void loadCreditCardFile(String profileId, String centerId, int batch, boolean isUpdate) {
        view.showProgress(true);

        Subscription subscription = ApiClient.getApi()
                .fetchCreditCardsOnFile(profileId, profileId, centerId, batch)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CreditCardFileResponse>() {
                    @Override
                    protected void handleResult(CreditCardFileResponse result) {
                        // isUpdate only chooses which callback gets the same response: false goes
                        // to onCreditCardFiles, true goes to onNoCardsOnFile. The response itself
                        // is not inspected here.
                        if (!isUpdate) {
                            view.onCreditCardFiles(result);
                        } else {
                            view.onNoCardsOnFile(result);
                        }
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.showProgress(false);
                    }
                });

        disposables.add(subscription);
    }

    @Override
    public void confirmBooking(final ConfirmBookingRequest request) {
        view.showProgress(true);

        Subscription subscription = ApiClient.getApi()
                .confirmReservation(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ConfirmBookingResponse>() {
                    @Override
                    protected void handleResult(ConfirmBookingResponse result) {
                        view.onBookingConfirmed(result);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.showProgress(false);
                    }
                });

        disposables.add(subscription);
    }

    @Override
    public void confirmSlot(ConfirmBookingRequest confirmBookingRequest, final String slotId) {
        view.showProgress(true);
        Subscription confirmBookingResponseModel = ApiClient.getApi()
                .confirmSlotBooking(slotId, confirmBookingRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ConfirmSlotResponseModel>() {
                    @Override
                    protected void handleResult(ConfirmSlotResponseModel result) {
                        view.onSlotConfirmed(result);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.showProgress(false);
                    }
                });
        disposables.add(confirmBookingResponseModel);
    }

    @Override
    public void cancelReservation(String reservationId) {
        view.showProgress(true);
        Subscription confirmBookingResponseModel = ApiClient.getApi()
                .cancelReservation(reservationId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CancelReservationResponse>() {
                    @Override
                    protected void handleResult(CancelReservationResponse result) {
                        view.onReservationCancelled(result);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.showProgress(false);
                    }
                });
        disposables.add(confirmBookingResponseModel);
    }

    @Override
    public void applyCampaign(ApplyCampaignRequest request) {
        view.showProgress(true);

        Subscription subscription = ApiClient.getApi()
                .applyCampaign(request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ApplyCampaignResponse>() {
                    @Override
                    protected void handleResult(ApplyCampaignResponse result) {
                        // The campaign answer is not examined here; the view receives it
                        // unchanged.
                        view.onCampaignApplied(result);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.showProgress(false);
                    }
                });

        disposables.add(subscription);
    }

    @Override
    public void loadCenterSettings(String centerId) {
        view.showProgress(true);

        Subscription subscription = ApiClient.getApi()
                .fetchCenterSettings(centerId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<GetCenterSettingResponse>() {
                    @Override
                    protected void handleResult(GetCenterSettingResponse result) {
                        view.onCenterSettings(result);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.showProgress(false);
                    }
                });

        disposables.add(subscription);
    }

    @Override
    public void loadServiceVariants(String centerId, String serviceId, String variantId) {
        view.showProgress(true);

        Subscription subscription = ApiClient.getApi()
                .fetchServiceVariants(centerId, serviceId, variantId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<ServiceVariantListingResponse>() {
                    @Override
                    protected void handleResult(ServiceVariantListingResponse result) {
                        view.onServiceVariantLoaded(result);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.showProgress(false);
                    }
                });

        disposables.add(subscription);
    }

    @Override
    public void loadAddOnServices(String centerId, CatalogAddOnServiceRequest request) {
        view.showProgress(true);

        Subscription subscription = ApiClient.getApi()
                .addAddOnService(centerId, request)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<CatalogAddOnServiceResponse>() {
                    @Override
                    protected void handleResult(CatalogAddOnServiceResponse result) {
                        view.onAddOnUpdated(result);
                        view.showProgress(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.showProgress(false);
                    }
                });

        disposables.add(subscription);
    }
}
