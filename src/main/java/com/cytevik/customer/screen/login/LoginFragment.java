/*
 * Shows the sign-in form, checks that the email/mobile and password fields are filled, and hands a
 * login request to a LoginPresenterImpl built in onCreateView; results come back through the
 * LoginView callbacks. After a successful login, showLoginResponse stores the tokens, user id and
 * time zone in Prefs and SessionData and then fetches guest details. That step leads to the
 * auto-pay lookup, and showAutoPayResponse either returns RESULT_OK to the calling activity or
 * opens HomeActivity. A forgot-password request goes through the same presenter and, on success,
 * swaps in ForgotPasswordFragment. The host activity must implement ToggleListener, because
 * onAttach casts to it and the loading state is forwarded there.
 */
package com.cytevik.customer.screen.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.newrelic.agent.android.NewRelic;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.cytevik.customer.analytics.LoginEvent;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.common.gcm.RegistrationIntentService;
import com.cytevik.customer.models.ForgetPasswordReqModel;
import com.cytevik.customer.models.ForgetPasswordResponseModel;
import com.cytevik.customer.models.OrganizationCatalogSettingsResponse;
import com.cytevik.customer.models.appointment.GuestDetailsResponse;
import com.cytevik.customer.models.login.LoginReqModel;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.models.payment.AutoPayGetResponse;
import com.cytevik.customer.screen.home.HomeActivity;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.ApiRequests;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CmaApplication;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.customer.utils.TimeZoneIds;
import com.cytevik.demoanz.R;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements ToggleListener only to pass onSelectionChanged on to the host. onExpandChanged does
 * nothing on this screen.
 */
@Instrumented
public class LoginFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, ToggleListener, LoginContract2.LoginView {

    /**
     * The bound fields are set by LoginFragment_ViewBinding when ButterKnife.bind runs in
     * onCreateView. That class assigns them directly, so they must stay non-private, and they are
     * null before binding.
     */
    @BindView(R.id.landing_topimage)
    ImageView landingTopimage;
    @BindView(R.id.login_top_text)
    TextView loginTopText;
    @BindView(R.id.signin_emailid_lable)
    TextInputLayout signinEmailidLable;
    @BindView(R.id.signin_account_password)
    EditText signinAccountPassword;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.login_forgot_passwd_txt)
    TextView loginForgotPasswdTxt;
    @BindView(R.id.signin_emailid)
    EditText signinEmailid;

    @BindView(R.id.login_parent_rl)
    RelativeLayout loginParentRl;
    @BindView(R.id.forget_passwd_txt)
    TextView forgetPasswdTxt;
    @BindView(R.id.signin_layout_password_lable)
    TextInputLayout signinLayoutPasswordLable;

    /**
     * Built anew in each onCreateView. setPresenter ignores any presenter passed in, so this is
     * the only one in use.
     */
    private LoginContract2.LoginPresenter presenter;
    private ToggleListener listener;
    private FragmentTransaction transaction;
    /**
     * Working copies of the form values. attemptLogin rereads both from the views before it uses
     * them.
     */
    private String password;
    private String email;
    /**
     * Screen the login was opened from, read from the arguments. Only 'center_bottom_Sheet_list',
     * 'from_menu', 'from_timeslot_screen' and 'home' (any case) produce analytics events.
     */
    private String loginFrom;

    /**
     * isTemp makes onCreateView log in straight away with the credentials stored in Prefs.
     * loginFrom selects the analytics source label. These bundle keys must match the ones read in
     * onCreateView.
     */
    public static LoginFragment newInstance(boolean isTemp, String loginFrom) {
        Bundle bundle = new Bundle();
        LoginFragment loginFragment = new LoginFragment();
        bundle.putBoolean("is auto login signup", isTemp);
        bundle.putString("login_from", loginFrom);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a ToggleListener. showLoading depends on
        // this listener.
        listener = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signin, container, false);
        ButterKnife.bind(this, view);
        transaction = getFragmentManager().beginTransaction();
        // The presenter is created before autoLogin can run further down, because attemptLogin
        // calls presenter.login.
        presenter = new LoginPresenterImpl(this);
        loginBtn.setOnClickListener(this);
        loginForgotPasswdTxt.setOnClickListener(this);
        loginForgotPasswdTxt.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The hint is a format string filled with the catalogue's login label, so the prompt
        // follows the organisation's wording.
        String result = String.format(getString(R.string.email_mobile), CatalogLabelHelper.getLoginLabel());
        signinEmailidLable.setHint(result);
        // The hint text is set but the floating hint is turned off, so it is not shown above the
        // field.
        signinEmailidLable.setHintEnabled(false);
        signinAccountPassword.setOnEditorActionListener(this);
        // Prefills the field with the last saved value. attemptLogin overwrites 'email_id' with
        // the stored login user name on each valid submit.
        email = Prefs.get("email_id", "");
        signinEmailid.setText(email);
        boolean isTempSignup = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, loginFrom stays null and auto-login stays off.
            loginFrom = bundle.getString("login_from", "");
            isTempSignup = bundle.getBoolean("is auto login signup");
        }

        // A tap on the background hides the keyboard. Returning false leaves the touch unconsumed,
        // so normal handling still happens.
        loginParentRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(getActivity());
                return false;
            }
        });
        // Runs only after the views are bound and the presenter exists, since autoLogin fills the
        // views and submits.
        if (isTempSignup) {
            autoLogin();
        }

        return view;
    }

    /**
     * Copies the saved credentials into the form, then submits through the same validation path as
     * the login button.
     */
    private void autoLogin() {
        email = Prefs.get("email_id", "");
        signinEmailid.setText(email);
        password = Prefs.get("password", "");
        // Sign-up leaves the password only for this one login; it is not kept.
        Prefs.put("password", "");
        signinAccountPassword.setText(password);
        attemptLogin();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the presenter to unsubscribe once the views are gone, since its callbacks use the
        // bound views.
        presenter.unsubscribe();
    }

    /**
     * Acts only on a response with no error; an error response changes nothing here, including the
     * loading indicator. The auth header and SessionData are filled before the guest-details and
     * settings requests are sent, and 'is_loggedin' is set before either of them answers.
     */
    @Override
    public void showLoginResponse(LoginResponseModel loginResponseModel) {
        if (loginResponseModel.getError() == null) {
            trackLoginSuccess();
            showLoading(false);
            // The time value is turned into text by appending an empty string, because this key is
            // stored as a string.
            Prefs.put("login_time", AppUtils.getCurrentTimeMillis() + "");
            Gson gson = new Gson();
            // Serialization goes through New Relic's Gson instrumentation
            String str = !(gson instanceof Gson) ? gson.toJson(loginResponseModel) : GsonInstrumentation.toJson((Gson) gson, loginResponseModel);
            Prefs.put("login_response", str);
            // Joins token type and access token with one space, e.g. type 'Bearer' and token 'abc'
            // give 'Bearer abc'.
            AppConfig.activeApiKeyHeader = loginResponseModel.getTokenType() + " " + loginResponseModel.getAccessToken();
            Prefs.put("access_token", loginResponseModel.getAccessToken());
            Prefs.put("refresh_token", loginResponseModel.getRefreshToken());
            Prefs.put("user_id", loginResponseModel.getUserId());
            // The response's time-zone id is parsed with Integer.valueOf, so a non-numeric value
            // throws NumberFormatException. The parsed number is then mapped to a zone id through
            // TimeZoneIds.
            Prefs.put("time_zone", TimeZoneIds.getTimeZoneId(Integer.valueOf(loginResponseModel.getTimeZoneId())));
            DateTimeUtils.doNothing();
            AppConfig.setActiveApiKeyHeader(AppConfig.activeApiKeyHeader);
            SessionData.peekInstance().setReservationEnabled(false);
            SessionData.peekInstance().setLoginResponse(loginResponseModel);
            SessionData.peekInstance().setTempCode(loginResponseModel.getUserId());
            Prefs.put("network_call_retry", 1);
            setNewRelicAttributes(loginResponseModel);

            // The guest details arrive asynchronously in onGuestLoaded, which continues the chain
            // with the auto-pay request.
            ApiRequests.fetchGuestDetails(guestDetailsResponse -> onGuestLoaded(loginResponseModel, guestDetailsResponse));

            ApiRequests.fetchOrganisationSettings(-1, new ApiRequests.GettingSettingCallback() {
                @Override
                public void onGettingSettingCall(OrganizationCatalogSettingsResponse settingsResponse) {

                    // If the response, its general section, or the self-pay flag is missing or
                    // off, GCM registration is skipped silently. When Play Services are
                    // unavailable, checkPlayServices handles the user-facing outcome.
                    if (settingsResponse != null) {
                        if (settingsResponse.getGeneral() != null) {
                            if (settingsResponse.getGeneral().getEnableSelfPay() && checkPlayServices()) {
                                // Start IntentService to register this application with GCM.
                                Intent intent = new Intent(getActivity(), RegistrationIntentService.class);
                                getActivity().startService(intent);
                            }
                        }
                    }
                }
            });
            Prefs.put("is_loggedin", true);
        }
    }

    /**
     * Second step after login. It stores the guest in the session, then asks the presenter for
     * auto-pay details; that answer is handled by showAutoPayResponse.
     */
    private void onGuestLoaded(LoginResponseModel responseModel, GuestDetailsResponse guestDetailsResponse) {
        SessionData.peekInstance().setGuestEmployee(guestDetailsResponse.getGuest());
        presenter.getAutoPayDetails(responseModel.getUserId());
    }

    /**
     * Maps the source to the 'From' label, e.g. 'from_menu' becomes 'menu' and
     * 'center_bottom_Sheet_list' becomes 'centers'. The comparison ignores case, and any other
     * source sends no event.
     */
    private void trackLoginSuccess() {
        if (loginFrom.equalsIgnoreCase("center_bottom_Sheet_list")) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("From", "centers");
            attributes.put("status", "success");
            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.LOGIN, attributes);
        } else if (loginFrom.equalsIgnoreCase("from_menu")) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("From", "menu");
            attributes.put("status", "success");
            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.LOGIN, attributes);
        } else if (loginFrom.equalsIgnoreCase("from_timeslot_screen")) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("From", "timeslot");
            attributes.put("status", "success");
            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.LOGIN, attributes);
        } else if (loginFrom.equalsIgnoreCase("home")) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("From", "home");
            attributes.put("status", "success");
            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.LOGIN, attributes);
        }
    }

    /**
     * Tags New Relic and the analytics Tracker with the account and user details. Any exception is
     * printed and swallowed, so the login flow carries on without the tags.
     */
    private static void setNewRelicAttributes(LoginResponseModel loginResponseModel) {
        try {
            Map<String, Object> newRelicAttributes = new HashMap<>();

            NewRelic.setAttribute("center_id", loginResponseModel.getCenterId());
            NewRelic.setAttribute("user_id", loginResponseModel.getUserId());
            NewRelic.setAttribute("user_name", loginResponseModel.getUserName());
            NewRelic.setAttribute("account_name", loginResponseModel.getAccountName());
            NewRelic.setAttribute("logged_in", true);
            Tracker mTracker = CmaApplication.getInstance().getTracker();
            mTracker.set("account_name", loginResponseModel.getAccountName());
            mTracker.set("user_name", loginResponseModel.getUserName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when Play Services report SUCCESS. A problem the user can resolve shows
     * the platform error dialog; any other problem finishes the host activity. Both cases return
     * false.
     */
    private boolean checkPlayServices() {
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(getActivity(), resultCode, 112).show();
            } else {
                Log.i("Gcm", "This device is not supported.");
                getActivity().finish();
            }
            return false;
        }
        return true;
    }


    /**
     * On success, saves the returned user id and opens the reset screen. On failure, shows the
     * server's error message. A null response is ignored.
     */
    @Override
    public void showForgetPasswordResponse(ForgetPasswordResponseModel forgetPasswordResponse) {

        if (forgetPasswordResponse != null && forgetPasswordResponse.getSuccess()) {
            Prefs.put("user_id", forgetPasswordResponse.getUserId());
            openForgotPasswordScreen();
        } else if (forgetPasswordResponse != null) {
            AppUtils.showShortSnackbar(loginParentRl, forgetPasswordResponse.getError().getMessage());
        }

    }

    /**
     * Last step of the login chain. Auto-pay data without a preferred payment account is stored as
     * null, so SessionData holds auto-pay only when a preferred account exists.
     */
    @Override
    public void showAutoPayResponse(AutoPayGetResponse autoPayGetResponse) {
        SessionData.peekInstance().setAutoPayResponse(autoPayGetResponse);
        if (autoPayGetResponse == null || autoPayGetResponse.getPreferedPaymentAccount() == null
                || TextUtils.isEmpty(autoPayGetResponse.getPreferedPaymentAccount())) {
            SessionData.peekInstance().setAutoPayResponse((AutoPayGetResponse) null);
        }

        // If a time slot was open or 'independent_login_call' is set, the calling activity gets
        // RESULT_OK and the login screen closes. Otherwise a LoginEvent is posted on EventBus and
        // Home opens.
        if (SessionData.peekInstance().getOpenSlot() != null || Prefs.get("independent_login_call", false)) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            EventBus.getDefault().post(new LoginEvent());
            navigateToHome();
        }
    }

    /**
     * Finishing the current activity after starting Home keeps the login screen out of the back
     * stack.
     */
    private void navigateToHome() {
        startActivity(new Intent(getActivity(), HomeActivity.class));
        getActivity().finish();
    }

    @Override
    public void showLoading(boolean needToShow) {
        onSelectionChanged(needToShow);
    }

    /**
     * Ignores the error text passed in and always shows the incorrect-password message before
     * recording the failure.
     */
    @Override
    public void showError(String error) {
        AppUtils.showShortSnackbar(loginParentRl, getString(R.string.login_incorrect_password));
        trackLoginFailure();
    }

    /**
     * Uses the same source-to-label mapping as trackLoginSuccess, with status 'failure'.
     */
    private void trackLoginFailure() {
        if (loginFrom.equalsIgnoreCase("center_bottom_Sheet_list")) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("From", "centers");
            attributes.put("status", "failure");
            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.LOGIN, attributes);
        } else if (loginFrom.equalsIgnoreCase("from_menu")) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("From", "menu");
            attributes.put("status", "failure");
            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.LOGIN, attributes);
        } else if (loginFrom.equalsIgnoreCase("from_timeslot_screen")) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("From", "timeslot");
            attributes.put("status", "failure");
            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.LOGIN, attributes);
        } else if (loginFrom.equalsIgnoreCase("home")) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("From", "home");
            attributes.put("status", "failure");
            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.LOGIN, attributes);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                email = Prefs.get("email_id", signinEmailid.getText().toString().trim());
                attemptLogin();
                break;

            case R.id.login_forgot_passwd_txt:
                // Forgot-password needs a non-blank identifier; the password field is cleared
                // before the request is sent. A blank field shows the same error as an empty
                // login.
                if (!TextUtils.isEmpty(signinEmailid.getText().toString().trim())) {
                    signinAccountPassword.setText("");
                    sendForgotPasswordRequest();
                } else {
                    String result = String.format(getString(R.string.enter_your_email_id), CatalogLabelHelper.getLoginLabel());
                    signinEmailidLable.setError(result);
                }
                break;
        }
    }

    private void sendForgotPasswordRequest() {
        ForgetPasswordReqModel forgetPasswordReqModel = new ForgetPasswordReqModel();
        forgetPasswordReqModel.setUserName(signinEmailid.getText().toString().trim());
        presenter.forgetPassword(forgetPasswordReqModel);
    }

    private void openForgotPasswordScreen() {
        // Passes the trimmed identifier and the 'from_login' source on to the reset screen.
        ForgotPasswordFragment fragment = ForgotPasswordFragment.newInstance(true, signinEmailid.getText().toString().trim(), "from_login");
        // A new transaction is begun here, since a FragmentTransaction can be committed only once.
        transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        // replace is not added to the back stack, so Back from the reset screen does not return to
        // this form.
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }


    /**
     * Hides the keyboard, builds the request with the fixed client and app values from AppConfig,
     * and checks each field, marking empty ones with an error. Only when both fields are filled is
     * the request sent. For example, a typed email with a blank password shows only the password
     * error and sends nothing.
     */
    private void attemptLogin() {
        AppUtils.hideKeyboard(getActivity());
        // The request carries the stored login user name, not the typed text
        String username = Prefs.get("username_login", "");
        LoginReqModel loginReqModel = new LoginReqModel();
        loginReqModel.setGrantType(AppConfig.testPassword);
        loginReqModel.setClientId(AppConfig.clientId);
        loginReqModel.setAppId(AppConfig.loginAppId);
        loginReqModel.setAppSecret(AppConfig.loginAppSecret);
        email = signinEmailid.getText().toString().trim();
        // The password is not trimmed, so a password of only spaces passes the empty check.
        password = signinAccountPassword.getText().toString();

        if (!TextUtils.isEmpty(email)) {
            loginReqModel.setUsername(username);
        } else {
            String result = String.format(getString(R.string.enter_your_email_id), CatalogLabelHelper.getLoginLabel());
            signinEmailidLable.setError(result);
        }

        if (!TextUtils.isEmpty(password)) {
            loginReqModel.setPassword(password);
        } else {
            signinLayoutPasswordLable.setError(getString(R.string.enter_your_password));
        }

        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)) {
            // Stores the login user name under 'email_id', which prefills the field the next time
            // the form opens.
            Prefs.put("email_id", username);
            // The loading indicator is shown before the request is sent. A successful response
            // hides it in showLoginResponse.
            showLoading(true);
            presenter.login(loginReqModel);
        }

    }


    /**
     * Left empty because onCreateView builds the presenter directly.
     */
    @Override
    public void setPresenter(LoginContract2.LoginPresenter presenter) {

    }

    @Override
    public void onExpandChanged(boolean isExpanded) {

    }

    @Override
    public void onSelectionChanged(boolean bShow) {
        listener.onSelectionChanged(bShow);
    }

    /**
     * Only the Go action on the password field submits. Returning true consumes it; any other
     * action returns false for default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == R.id.signin_account_password && actionId == EditorInfo.IME_ACTION_GO) {
            attemptLogin();
            return true;
        }
        return false;
    }
}
