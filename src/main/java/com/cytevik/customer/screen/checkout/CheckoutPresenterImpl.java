/*
 * Runs the checkout screen's network calls on behalf of its view. Every public operation goes
 * through request, which shows progress and subscribes on the io scheduler. request delivers on
 * the main thread and records the subscription so unsubscribe can cancel all pending calls at
 * once. checkout stores the invoice id, and refresh later uses it to re-price the same invoice.
 * refresh first reloads the guest's details into the session. Results reach the view through its
 * matching callback, and failures through showError.
 */
package com.cytevik.customer.screen.checkout;

import android.util.Log;

import com.cytevik.customer.models.appointment.CheckoutRequestModel;
import com.cytevik.customer.models.appointment.CheckoutResponseModel;
import com.cytevik.customer.models.membership.AddMembershipRequest;
import com.cytevik.customer.models.membership.AddPaymentResponse;
import com.cytevik.customer.models.membership.ApplyCampaignRequest;
import com.cytevik.customer.models.membership.ApplyCampaignResponse;
import com.cytevik.customer.models.membership.ProcessBasicPricingResponse;
import com.cytevik.customer.models.membership.RemovePaymentRequest;
import com.cytevik.customer.models.membership.RemovePaymentResponse;
import com.cytevik.customer.models.setting.GetCenterSettingResponse;
import com.cytevik.customer.models.setting.InvoiceSettingResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Checkout requests for CheckoutFragment. Each request shows progress, then hands the result or
 * the failure's message to the view and hides progress.
 */
public class CheckoutPresenterImpl implements CheckoutContract.CheckoutPresenter {
    /**
     * Log tag used for request failures.
     */
    public static final String TAG = "CheckoutPresenterImpl";
    /**
     * Set once and never replaced. Every callback goes to this view.
     */
    private final CheckoutContract.CheckoutView view;
    /**
     * Collects every live request. Once unsubscribed, RxJava 1 unsubscribes anything added later
     * right away, so this presenter cannot run new requests after unsubscribe.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Last invoice sent to checkout. It stays null until the first checkout, and refresh does
     * nothing while it is null.
     */
    private String invoiceId;

    public CheckoutPresenterImpl(CheckoutContract.CheckoutView view) {
        this.view = view;
        // Registers itself with the view on construction, so the view has its presenter as soon as
        // this object exists.
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        // Cancels pending calls, for example when the screen goes away. A cancelled call delivers
        // neither result nor failure, so its progress is never hidden.
        subscriptions.unsubscribe();
    }

    /**
     * Subscribes on io, delivers on the main thread, and keeps the subscription for unsubscribe.
     */
    private <T> void request(Observable<T> call, final ResultHandler<T> handler) {
        // Progress goes on before subscribing. Each result or failure path below turns it off
        // again.
        view.setProgressVisible(true);
        // The call runs on the io scheduler and its outcome is handled on the main thread, where
        // the view callbacks may touch views.
        Subscription subscription = call
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<T>() {
                    @Override
                    protected void handleResult(T result) {
                        // The result is handed over before progress is hidden.
                        handler.onResult(result);
                        view.setProgressVisible(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        // The failure's localized message is logged and shown to the user as is.
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError(e.getLocalizedMessage());
                        view.setProgressVisible(false);
                    }
                });
        // Kept so unsubscribe can cancel it.
        subscriptions.add(subscription);
    }

    /**
     * Per-request success callback. Each public method supplies the one view method to call.
     */
    private interface ResultHandler<T> {
        void onResult(T result);
    }

    @Override
    public void checkout(CheckoutRequestModel request) {
        // Stored before the call, so refresh targets this invoice even if the checkout itself
        // fails.
        invoiceId = request.getInvoiceId();
        request(ApiClient.getApi().checkoutInvoice(request), new ResultHandler<CheckoutResponseModel>() {
            @Override
            public void onResult(CheckoutResponseModel result) {
                view.showCheckout(result);
            }
        });
    }

    /**
     * The screen only reads checkout responses, so the invoice alone is checked out by its id,
     * without an appointment group.
     */
    @Override
    public void fetchInvoice(String invoiceId) {
        // Only the invoice id is set, and the call goes through checkout, so it also becomes the
        // invoice that refresh re-prices.
        CheckoutRequestModel request = new CheckoutRequestModel();
        request.setInvoiceId(invoiceId);
        checkout(request);
    }

    @Override
    public void fetchCenterSettings(String centerId) {
        request(ApiClient.getApi().fetchCenterSettings(centerId), new ResultHandler<GetCenterSettingResponse>() {
            @Override
            public void onResult(GetCenterSettingResponse result) {
                view.onCenterSettingLoaded(result);
            }
        });
    }

    @Override
    public void setCenterId(String centerId) {
        // Despite the method name, nothing is stored. It only loads the center's invoice settings
        // and passes them to the view.
        request(ApiClient.getApi().fetchInvoiceSettings(centerId), new ResultHandler<InvoiceSettingResponse>() {
            @Override
            public void onResult(InvoiceSettingResponse result) {
                view.onInvoiceSettingsLoaded(result);
            }
        });
    }

    /**
     * The guest's memberships are read again first (a membership payment changed a balance); the
     * invoice is repriced whether or not that read succeeds.
     */
    @Override
    public void refresh() {
        // Example: a refresh before any checkout or fetchInvoice finds a null id. It returns
        // without a call, and without showing progress.
        if (invoiceId != null) {
            // The user id comes from preferences, with "" when unset. A failed details call is
            // turned into null, so the chain still moves on to pricing.
            Observable<ProcessBasicPricingResponse> call = ApiClient.getApi().fetchGuestDetails(Prefs.getString("user_id", ""))
                    .onErrorReturn(e -> null)
                    .flatMap(details -> {
                        // The session's guest is updated only when details arrived. Otherwise the
                        // session keeps its earlier guest.
                        if (details != null) {
                            SessionData.peekInstance().setGuestEmployee(details.getGuest());
                        }
                        // Pricing uses the stored invoice id. Its result alone reaches the view,
                        // through onBasicPricingProcessed.
                        return ApiClient.getApi().processBasicPricing(invoiceId);
                    });
            request(call, new ResultHandler<ProcessBasicPricingResponse>() {
                @Override
                public void onResult(ProcessBasicPricingResponse result) {
                    view.onBasicPricingProcessed(result);
                }
            });
        }
    }

    @Override
    public void applyCampaign(ApplyCampaignRequest request) {
        request(ApiClient.getApi().applyCampaign(request), new ResultHandler<ApplyCampaignResponse>() {
            @Override
            public void onResult(ApplyCampaignResponse result) {
                view.onApplyCampaignResponse(result);
            }
        });
    }

    @Override
    public void addMembership(String invoiceId, AddMembershipRequest request) {
        // The invoice id is passed in by the caller, not taken from the stored one.
        request(ApiClient.getApi().addMembershipPayment(invoiceId, request), new ResultHandler<AddPaymentResponse>() {
            @Override
            public void onResult(AddPaymentResponse result) {
                view.onAddPaymentResponse(result);
            }
        });
    }

    @Override
    public void removePayment(RemovePaymentRequest request) {
        request(ApiClient.getApi().removePayment(request), new ResultHandler<RemovePaymentResponse>() {
            @Override
            public void onResult(RemovePaymentResponse result) {
                view.onRemovePaymentResponse(result);
            }
        });
    }
}
