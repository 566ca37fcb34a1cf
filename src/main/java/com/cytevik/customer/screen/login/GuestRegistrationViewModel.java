/*
 * Sends a guest sign-up to the v2 API and publishes the outcome through LiveData. register turns
 * the form values into a request through buildRegisterRequest, which also reads the current
 * center, organisation and catalog settings from the SessionData singleton. The form values are a
 * map keyed by the public key constants, plus gender, country and marketing choices. The call runs
 * on the RxJava io scheduler and its result is delivered on the main thread, where the loading
 * flag is cleared and either the response or the error flag is posted. Subscriptions are collected
 * in a CompositeDisposable that onCleared disposes.
 */
package com.cytevik.customer.screen.login;

import androidx.lifecycle.MutableLiveData;

import com.cytevik.customer.common.BaseViewModel;
import com.cytevik.customer.models.appointment.Guest;
import com.cytevik.customer.models.appointment.MobilePhoneModel;
import com.cytevik.customer.models.enums.GuestUniqness;
import com.cytevik.customer.models.login.RegisterGuestRequest;
import com.cytevik.customer.models.login.RegisterGuestResponse;
import com.cytevik.customer.models.setting.GuestSetting;
import com.cytevik.customer.network.ApiClient;
import com.cytevik.customer.network.ResponseObserver;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.SessionData;

import java.util.HashMap;

public class GuestRegistrationViewModel extends BaseViewModel {

    /**
     * Map keys that callers use to fill signUpData. They are public static and not final, so
     * reassigning one changes every lookup made with it.
     */
    public static String SIGN_UP_DOB_KEY = "signUpDob";
    public static String FIRST_NAME_KEY = "fName";
    public static String LAST_NAME_KEY = "lName";
    public static String PASSWORD_KEY = "password";
    public static String PHONE_KEY = "phone";
    public static String EMAIL_KEY = "emailId";
    public static String OTP_KEY = "otp";
    public static String VERIFICATION_ID_KEY = "verificationId";
    public static String CENTER_ID_KEY = "centerId";

    /**
     * Set to true when a request starts and back to false on both success and failure.
     */
    private MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();
    /**
     * Only ever set to true in this class; it is not reset before a new attempt.
     */
    private MutableLiveData<Boolean> errorLiveData = new MutableLiveData<>();
    /**
     * Holds every registration subscription so onCleared can cancel calls still in flight. It is
     * set to null once disposed.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private MutableLiveData<RegisterGuestResponse> registerResponse = new MutableLiveData<>();

    /**
     * Builds the request first, then raises the loading flag before subscribing, so observers see
     * loading before any result can arrive. Calling it again adds a second subscription without
     * cancelling the first, so two responses can be posted one after the other.
     */
    void register(HashMap<String, String> signUpData, int gender, int countryId, boolean receiveMarketingEmail, boolean receiveMarketingSms) {
        RegisterGuestRequest registerGuestRequest = buildRegisterRequest(signUpData, gender, countryId, receiveMarketingEmail, receiveMarketingSms);
        loadingLiveData.setValue(true);
        // Makes AppConfig.apiKeyHeader the active API key header before the registration call is
        // created.
        AppConfig.setActiveApiKeyHeader(AppConfig.apiKeyHeader);
        // subscribeOn(io) keeps the network work off the main thread. observeOn(mainThread)
        // matters because LiveData.setValue must be called on the main thread.
        io.reactivex.disposables.Disposable disposable = ApiClient.getV2Api().registerGuest(registerGuestRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new ResponseObserver() {
                    @Override
                    protected void handleResult(Object obj) {
                        // ResponseObserver hands over an untyped Object; this call is expected to
                        // yield a RegisterGuestResponse.
                        handleRegisterResponse(((RegisterGuestResponse) obj));
                    }

                    protected void handleRegisterResponse(RegisterGuestResponse result) {
                        loadingLiveData.setValue(false);
                        registerResponse.setValue(result);
                    }

                    // On failure registerResponse keeps its previous value; only the loading and
                    // error flags change.
                    @Override
                    protected void handleFailure(Throwable exception) {
                        loadingLiveData.setValue(false);
                        timber.log.Timber.e(exception, "failure: " + exception.getLocalizedMessage());
                        errorLiveData.setValue(true);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Maps the form map onto a RegisterGuestRequest and its nested Guest. A key missing from the
     * map yields null for that field.
     */
    private RegisterGuestRequest buildRegisterRequest(HashMap<String, String> signUpData, int gender, int countryId, boolean receiveMarketingEmail, boolean receiveMarketingSms) {
        RegisterGuestRequest registerGuestRequest = new RegisterGuestRequest();
        // Prefers the id of the session's current center and falls back to the form's
        // CENTER_ID_KEY only when there is no center or its id is null. For example, a session
        // center "c1" wins over a form value "c2".
        registerGuestRequest.setCenterId(SessionData.peekInstance().getCenter() != null && SessionData.peekInstance().getCenter().getId() != null ? SessionData.peekInstance().getCenter().getId() : signUpData.get(CENTER_ID_KEY));

        // With OTP on, the verification id and code come from the form. With OTP off, those form
        // values are not sent and the request asks the server to ignore both the guest setting and
        // the OTP.
        if (FeatureToggles.otpEnabled) {
            registerGuestRequest.setVerificationId(signUpData.get(VERIFICATION_ID_KEY));
            registerGuestRequest.setoTP(signUpData.get(OTP_KEY));
        } else {
            registerGuestRequest.setIgnoreGuestSetting(true);
            registerGuestRequest.setIgnoreOtp(true);
        }

        Guest guest = new Guest();
        // Email is set only when the organisation's guest uniqueness equals EMAIL. The user name
        // below takes the same EMAIL_KEY value in every case.
        if (SessionData.peekInstance().getOrganisationCatalog() != null && SessionData.peekInstance().getOrganisationCatalog().getOrganization().getGuestUniqueness() == GuestUniqness.EMAIL.getValue()) {
            guest.setEmail(signUpData.get(EMAIL_KEY));
        }
        guest.setFirstName(signUpData.get(FIRST_NAME_KEY));
        guest.setLastName(signUpData.get(LAST_NAME_KEY));
        guest.setPassword(signUpData.get(PASSWORD_KEY));
        guest.setUserName(signUpData.get(EMAIL_KEY));

        guest.setGender(gender);

        // The same phone string is used for both the display number and the number; the country
        // comes from the countryId argument.
        MobilePhoneModel mobilePhoneModel = new MobilePhoneModel();
        mobilePhoneModel.setDisplayNumber(signUpData.get(PHONE_KEY));
        mobilePhoneModel.setNumber(signUpData.get(PHONE_KEY));
        mobilePhoneModel.setCountryId(countryId);
        guest.setMobilePhoneModel(mobilePhoneModel);

        // Date of birth is sent only when the minor-profile setting exists and is false. Missing
        // settings, a null or a true setting leave it unset. The input is read with pattern
        // "d MMM, yyyy" and written as "yyyy-MM-dd HH:mm:ss", so "5 Mar, 1990" maps to
        // "1990-03-05 00:00:00".
        if (SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGuest().getAllowMinorToCreateProfile() != null && !SessionData.peekInstance().getCatalogSettings().getGuest().getAllowMinorToCreateProfile()) {
            guest.setDateOfBirth(DateTimeUtils.reformatDate(signUpData.get(SIGN_UP_DOB_KEY), "d MMM, yyyy", "yyyy-MM-dd HH:mm:ss"));
        }

        guest.setReceiveMarketingEmail(receiveMarketingEmail);
        guest.setReceiveMarketingSms(receiveMarketingSms);

        // Transactional SMS consent is taken from the catalog guest settings.
        final GuestSetting guestSettings = SessionData.peekInstance().getCatalogSettings() != null ? SessionData.peekInstance().getCatalogSettings().getGuest() : null;
        // When the catalog settings or this value are null, the guest's transactional SMS flag is
        // left unset rather than forced to false.
        if (guestSettings != null && guestSettings.getSendTransactionalSmsToNewGuest() != null)
            guest.setReceiveTransactionalSms(SessionData.peekInstance().getCatalogSettings().getGuest().getSendTransactionalSmsToNewGuest());

        registerGuestRequest.setGuest(guest);
        return registerGuestRequest;
    }

    /**
     * Disposing cancels pending registrations so their handlers do not post to LiveData after the
     * ViewModel is gone. The isDisposed check and the null assignment make a repeated call do
     * nothing.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }

    /**
     * Returns the mutable holder itself, so callers can both observe it and set it.
     */
    public MutableLiveData<RegisterGuestResponse> getRegisterResponse() {
        return registerResponse;
    }

    @Override
    protected MutableLiveData<Boolean> getLoading() {
        return loadingLiveData;
    }

    @Override
    protected MutableLiveData<Boolean> getFailure() {
        return errorLiveData;
    }
}
