/*
 * Runs the v2 forgot-password request as an AndroidX ViewModel and publishes loading, error and
 * response state through LiveData instead of calling a view. forgetPassword turns loading on,
 * clears the stored user-name flag and sends the request on the io scheduler. On the main thread
 * it then turns loading off and sets either the error flag or the response. onCleared disposes
 * whatever is still running.
 */
package com.cytevik.customer.screen.login;

import androidx.lifecycle.MutableLiveData;

import com.cytevik.customer.common.BaseViewModel;
import com.cytevik.customer.models.ForgetPasswordReqModel;
import com.cytevik.customer.models.ForgetPasswordResponseModel;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseObserver;
import com.cytevik.customer.utils.Prefs;

public class ForgetPasswordViewModel extends BaseViewModel {
    private io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    private final MutableLiveData<Boolean> errorLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    /**
     * Package-private so the screen in this package can observe it; it is set only when a reply
     * arrives, never on failure.
     */
    MutableLiveData<ForgetPasswordResponseModel> forgetPasswordResponse = new MutableLiveData<>();

    @Override
    protected MutableLiveData<Boolean> getLoading() {
        return loadingLiveData;
    }

    @Override
    protected MutableLiveData<Boolean> getFailure() {
        return errorLiveData;
    }


    void forgetPassword(String schoolCode, String userId) {
        loadingLiveData.setValue(true);
        // Stores false under is_username_present before any reply, so the flag is cleared even
        // when the request fails.
        Prefs.put("is_username_present", false);
        ForgetPasswordReqModel model = new ForgetPasswordReqModel();
        // schoolCode goes into the user-name field and userId into the first-name field of the
        // request model.
        model.setUserName(schoolCode);
        model.setFirstName(userId);
        io.reactivex.disposables.Disposable disposable = ApiClient.getV2Api().forgotPassword(model).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new ResponseObserver() {
            @Override
            protected void handleResult(Object result) {
                // The raw ResponseObserver passes the result as an Object; the cast relies on
                // forgotPassword emitting a ForgetPasswordResponseModel.
                handleForgetPasswordResponse((ForgetPasswordResponseModel) result);
            }

            @Override
            protected void handleFailure(Throwable e) {
                loadingLiveData.setValue(false);
                errorLiveData.setValue(true);
            }

            protected void handleForgetPasswordResponse(ForgetPasswordResponseModel responseModel) {
                loadingLiveData.setValue(false);
                // Resetting the error flag to false lets an observer that saw an earlier failure
                // see the retry succeed.
                errorLiveData.setValue(false);
                forgetPasswordResponse.setValue(responseModel);
            }

        });
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }


}
