/*
 * Handles the OTP screen's requests: sending a code, verifying it and fetching the organisation
 * catalogue. Each request selects the standard API key header, runs on the io scheduler and
 * delivers its reply on the main thread. The send and verify calls switch the view's loading state
 * and call showError() with no details on failure. The catalogue call shows no loading state and
 * on failure only logs. All subscriptions share one composite, which unsubscribe cancels.
 */
package com.cytevik.customer.screen.login;

import android.util.Log;

import com.google.gson.Gson;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.otp.SendOtpReq;
import com.cytevik.customer.models.otp.SendOtpResponse;
import com.cytevik.customer.models.otp.VerifyOtpRequest;
import com.cytevik.customer.models.otp.VerifyOtpResponse;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseSubscriber;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;

import rx.Subscription;

public class OtpPresenter implements OtpContract.Presenter {

    /**
     * Tag for the Log calls in this class.
     */
    public static final String TAG = "f";

    private final OtpContract.View view;

    private rx.subscriptions.CompositeSubscription compositeDisposable;

    public OtpPresenter(OtpContract.View view) {
        this.compositeDisposable = new rx.subscriptions.CompositeSubscription();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void unsubscribe() {
        this.compositeDisposable.unsubscribe();
    }

    @Override
    public void sendOtp(SendOtpReq sendOtpReq) {
        // sendOtp sets the header before turning loading on and verifyOtp does the reverse; in
        // both, the header is set before the request is created.
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        view.showLoading(true);
        Subscription subscription = ApiClient.getApi().sendOtp(sendOtpReq)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<SendOtpResponse>() {
                    @Override
                    protected void handleResult(SendOtpResponse sendOtpResponse) {
                        view.showSendOtpResponse(sendOtpResponse);
                        view.showLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        // The view gets no message text, only the signal that the request failed.
                        view.showError();
                        view.showLoading(false);
                    }
                });
        compositeDisposable.add(subscription);
    }

    @Override
    public void verifyOtp(VerifyOtpRequest verifyOtpRequest) {
        view.showLoading(true);
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        Subscription subscription = ApiClient.getApi().verifyOtp(verifyOtpRequest)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<VerifyOtpResponse>() {
                    @Override
                    protected void handleResult(VerifyOtpResponse verifyOtpResponse) {
                        // The verify reply goes to the view as it is; whether the code was
                        // accepted is decided by showVerifyOtpResponse, not here.
                        view.showVerifyOtpResponse(verifyOtpResponse);
                        view.showLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.showLoading(false);
                    }
                });
        compositeDisposable.add(subscription);
    }

    @Override
    public void fetchOrganisationCatalogue() {
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        Subscription subscription = ApiClient.getApi().fetchOrganizationCatalog()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResponseSubscriber<OrganisationCatalogResModel>() {
                    @Override
                    protected void handleResult(OrganisationCatalogResModel organisationCatalogResModel) {
                        // The organisation's default centre id is saved to Prefs under
                        // default_center_id and also turned into the session's current centre
                        // through AppUtils.createCenterWithId, so both are set by the time
                        // showOrganisationCatalog runs.
                        Prefs.put("default_center_id", organisationCatalogResModel.getOrganization().getDefaultCenterId());
                        SessionData.peekInstance().setCenter(AppUtils.createCenterWithId(organisationCatalogResModel.getOrganization().getDefaultCenterId()));
                        view.showOrganisationCatalog(organisationCatalogResModel);
                        // Gson serialises the whole response to JSON only for this info log line.
                        Log.i(TAG, "onSuccess getCatalogueCall new call: " + new Gson().toJson(organisationCatalogResModel));
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        // The failure is logged and dropped; SessionData and Prefs keep their
                        // earlier values.
                        Log.e(TAG, "failure: getCatalogueCall " + e.getLocalizedMessage());
                    }
                });
        compositeDisposable.add(subscription);
    }

}
