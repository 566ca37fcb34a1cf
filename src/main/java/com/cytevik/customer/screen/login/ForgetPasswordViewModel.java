package com.cytevik.customer.screen.login;

import androidx.lifecycle.p;

import com.cytevik.customer.common.BaseViewModel;
import com.cytevik.customer.models.ForgetPasswordReqModel;
import com.cytevik.customer.models.ForgetPasswordResponseModel;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseObserver;
import com.cytevik.customer.utils.Prefs;

/**
 * Sends the forgot-password request through the v2 API and publishes loading, error and response
 * values to LiveData.
 */
public class ForgetPasswordViewModel extends BaseViewModel {
    private a.a.b.a_2 compositeDisposable = new a.a.b.a_2();
    private final p<Boolean> errorLiveData = new p<>();
    private final p<Boolean> loadingLiveData = new p<>();
    p<ForgetPasswordResponseModel> forgetPasswordResponse = new p<>();

    @Override
    protected p<Boolean> getLoading() {
        return errorLiveData;
    }

    @Override
    protected p<Boolean> getFailure() {
        return loadingLiveData;
    }


    /**
     * schoolCode goes into the request's user name and userId into its first name. The
     * "is_username_present" preference is set to false before the request is sent.
     */
    void forgetPassword(String schoolCode, String userId) {
        loadingLiveData.b(true);
        Prefs.put("is_username_present", false);
        ForgetPasswordReqModel model = new ForgetPasswordReqModel();
        model.setUserName(schoolCode);
        model.setFirstName(userId);
        a.a.b.b_2 disposable = ApiClient.getV2Api().forgetPassword(model).b(a.a.h.a_2.a()).a(a.a.a.b.a_2.a()).c(new ResponseObserver() {
            @Override
            protected void handleResult(Object result) {
                // The observer is untyped, so the result must be a ForgetPasswordResponseModel or
                // null. Any other type throws ClassCastException.
                handleForgetPasswordResponse((ForgetPasswordResponseModel) result);
            }

            @Override
            protected void handleFailure(Throwable e) {
                loadingLiveData.b(false);
                errorLiveData.b(true);
            }

            protected void handleForgetPasswordResponse(ForgetPasswordResponseModel responseModel) {
                // Success clears loading and error before publishing the response.
                loadingLiveData.b(false);
                errorLiveData.b(false);
                forgetPasswordResponse.b(responseModel);
            }

        });
        compositeDisposable.a(disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // After the first call the field is null, so a repeat call does nothing. forgetPassword
        // must not run after this, because it adds to that field.
        if (compositeDisposable != null) {
            compositeDisposable.c();
            compositeDisposable = null;
        }
    }


}
