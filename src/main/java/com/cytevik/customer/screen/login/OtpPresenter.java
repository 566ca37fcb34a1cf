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

import e.k;

/**
 * Sends and verifies OTPs and loads the organisation catalogue. Each call sets the active API key
 * header to AppConfig.apiKeyHeader first.
 */
public class OtpPresenter implements OtpContract.Presenter {

    public static final String TAG = "f";

    private final OtpContract.View view;

    private e.h.b_2 compositeDisposable;

    public OtpPresenter(OtpContract.View view) {
        this.compositeDisposable = new e.h.b_2();
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void dispose() {
        this.compositeDisposable.o_();
    }

    @Override
    public void sendOtp(SendOtpReq sendOtpReq) {
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        view.showLoading(true);
        k subscription = ApiClient.getApi().sendOtp(sendOtpReq)
                .b(e.g.a_2.a())
                .a(e.a.b.a_2.a())
                .b(new ResponseSubscriber<SendOtpResponse>() {
                    @Override
                    protected void handleResult(SendOtpResponse sendOtpResponse) {
                        view.showSendOtpResponse(sendOtpResponse);
                        view.showLoading(false);
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        // The view is told only that an error happened. The message itself goes
                        // only to the log.
                        Log.e(TAG, "failure: " + e.getLocalizedMessage());
                        view.showError();
                        view.showLoading(false);
                    }
                });
        compositeDisposable.a(subscription);
    }

    @Override
    public void verifyOtp(VerifyOtpRequest verifyOtpRequest) {
        view.showLoading(true);
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        k subscription = ApiClient.getApi().verifyOtp(verifyOtpRequest)
                .b(e.g.a_2.a())
                .a(e.a.b.a_2.a())
                .b(new ResponseSubscriber<VerifyOtpResponse>() {
                    @Override
                    protected void handleResult(VerifyOtpResponse verifyOtpResponse) {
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
        compositeDisposable.a(subscription);
    }

    /**
     * Shows no loading indicator and gives the view no callback on failure; an error is only
     * logged.
     */
    @Override
    public void fetchOrganisationCatalogue() {
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        ApiClient.getApi().getOrganisationCatalogue()
                .b(e.g.a_2.a())
                .a(e.a.b.a_2.a())
                .b(new ResponseSubscriber<OrganisationCatalogResModel>() {
                    @Override
                    protected void handleResult(OrganisationCatalogResModel organisationCatalogResModel) {
                        // The default center id is stored and set as the session center before the
                        // view is notified, so showOrganisationCatalog sees the new center.
                        // getOrganization() must be non-null here.
                        Prefs.put("default_center_id", organisationCatalogResModel.getOrganization().getDefaultCenterId());
                        SessionData.peekInstance().setCenter(AppUtils.createCenterWithId(organisationCatalogResModel.getOrganization().getDefaultCenterId()));
                        view.showOrganisationCatalog(organisationCatalogResModel);
                        // Logs the whole catalogue as JSON at info level on every success.
                        Log.i(TAG, "onSuccess getCatalogueCall new call: " + new Gson().toJson(organisationCatalogResModel));
                    }

                    @Override
                    protected void handleFailure(Throwable e) {
                        Log.e(TAG, "failure: getCatalogueCall " + e.getLocalizedMessage());
                    }
                });
    }

}
