/*
 * First screen of the sign-in flow: the user types an account identifier, the fragment asks
 * ForgetPasswordPresenterImpl whether it names an existing user, and then it replaces itself in
 * R.id.container with the screen that fits the answer. submitEmail runs from the start button or
 * the keyboard Go action. It saves the trimmed text in the email field and in Prefs, then calls
 * checkUserName. The presenter answers through showCheckUserNameResponse,
 * showForgetPasswordResponse, showLoading and showError. One match leads to password login, or to
 * a forgot-password request when no username comes back; no match leads to OTP login or sign-up;
 * other results open the multiple-accounts list. The host activity must implement ToggleListener
 * and SimpleCallback, which receive progress changes and the long-press that opens the
 * configuration switcher.
 */
package com.cytevik.customer.screen.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.SimpleCallback;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.ConfigurationModel;
import com.cytevik.customer.models.ForgetPasswordReqModel;
import com.cytevik.customer.models.ForgetPasswordResponseModel;
import com.cytevik.customer.models.login.CheckUserNameResponse;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.BuildConfig;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LandingFragment extends BaseFragment implements View.OnClickListener,View.OnLongClickListener,
        TextView.OnEditorActionListener, ToggleListener, ForgetPasswordContract.ForgetPasswordView{
    private FragmentManager fragmentManager;
    /**
     * The host activity, cast in onAttach; showLoading passes spinner state to it through
     * onSelectionChanged.
     */
    private ToggleListener progressListener;
    /**
     * centerId is set only in showSignUp, from the saved default center; email holds the last
     * submitted identifier and is passed on to later screens.
     */
    private String centerId, loginFrom, email;
    /**
     * The host activity as SimpleCallback; its onDone is called on a long-press of the top image.
     */
    private SimpleCallback configCallback;

    @BindView(R.id.landing_top_text)
    TextView landingTopText;

    @BindView(R.id.landing_account_name)
    EditText landingAccountName;

    @BindView(R.id.landing_layout_account_name)
    TextInputLayout landingLayoutAccountName;

    @BindView(R.id.signin_layout_password_topimage)
    ImageView signinLayoutPasswordTopimage;

    @BindView(R.id.landing_btn_start)
    Button landingBtnStart;

    @BindView(R.id.landing_lyt_full)
    RelativeLayout landingLytFull;

    @BindView(R.id.landing_skip)
    TextView landingSkipText;


    /**
     * Each show method starts a fresh transaction here, because a committed FragmentTransaction
     * cannot be committed again.
     */
    private FragmentTransaction transaction;

    private List<ConfigurationModel> configurations = new ArrayList<>();

    private ForgetPasswordContract.ForgetPasswordPresenter presenter;

    /**
     * Stores the caller tag under login_from; onCreateView reads it back and showLogin passes it
     * on to LoginFragment.
     */
    public static LandingFragment newInstance(String loginFrom) {
        Bundle bundle = new Bundle();
        bundle.putString("login_from", loginFrom);
        LandingFragment fragment = new LandingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host does not implement the interface, so
        // this fragment needs a host such as LoginActivity.
        progressListener = (ToggleListener)context;
        configCallback = (SimpleCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landing, container, false);
        ButterKnife.bind(this,view);
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // The presenter takes this fragment as its view, so its callbacks arrive in the show
        // methods below.
        presenter = new ForgetPasswordPresenterImpl(this);

        landingAccountName.setOnEditorActionListener(this);

        if (getActivity()!=null) {
            // A tag_line string that is blank after trimming hides the text view, so no empty text
            // block stays on screen.
            landingTopText.setVisibility(getActivity().getString(R.string.tag_line).trim().equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
        }

        // The same catalog label is also formatted into the validation error messages.
        landingLayoutAccountName.setHint(CatalogLabelHelper.getLoginLabel());

        // Bundle.getString with a default also returns the default when the stored value is null,
        // so a missing login_from extra becomes an empty string here.
        loginFrom = getArguments().getString("login_from","");

        try {
            // Long press on the top image opens the configuration switcher for matching builds
            if ("com.example.demoapp".contains(BuildConfig.brandName_units)) {
                signinLayoutPasswordTopimage.setOnLongClickListener(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The generated ViewBinding routes clicks from both views here through a debouncing listener.
     */
    @OnClick({R.id.landing_skip,R.id.landing_btn_start})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.landing_btn_start:
                submitEmail();
                break;
            case R.id.landing_skip:
                // In LoginActivity, with only the landing entry on the back stack, this back press
                // finishes the activity.
                if (getActivity()!=null)
                    getActivity().onBackPressed();
                break;
        }
    }

    private void submitEmail() {
        // The value is saved to Prefs before the emptiness check, so a blank field also stores its
        // empty result.
        email = landingAccountName.getText().toString().trim();
        Prefs.save("email_id", email);
        if (!TextUtils.isEmpty(email)) {
            presenter.checkUserName(email);
        } else {
            // The format string takes the login label, so the error names whatever the catalog
            // calls the login field.
            String error = String.format(getString(R.string.enter_your_email_id), CatalogLabelHelper.getLoginLabel());
            landingLayoutAccountName.setError(error);
        }
    }

    /**
     * Reached when the identifier matches no account, is a valid login id, and
     * FeatureToggles.otpEnabled is on.
     */
    private void showLoginOtp() {
        LoginOtpFragment fragment = LoginOtpFragment.newInstance();

        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack("signup_page");
        transaction.commit();
    }

    private void showSignUp() {


        HashMap<String, String> props = new HashMap<String, String>();
        props.put("to", "signup");
        AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.NAVIGATION, props);
        // centerId is overwritten only when a default center is saved; otherwise its earlier
        // value, null at first, goes to SignUpPageFragment.
        if (!TextUtils.isEmpty(Prefs.getString("default_center_id", "")))
            centerId = Prefs.getString("default_center_id", "");
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        SignUpPageFragment fragment = SignUpPageFragment.newInstance(centerId, "", "");
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        // LoginActivity.onBackPressed looks up the tag signup_page_fragment to ask for
        // confirmation before it leaves sign-up.
        transaction.replace(R.id.container, fragment, "signup_page_fragment");
        transaction.addToBackStack("signup_page_fragment");
        transaction.commit();
    }

    private void showLogin() {


        HashMap<String, String> props = new HashMap<String, String>();
        props.put("to", "login");
        AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.NAVIGATION, props);
        LoginFragment loginFragment = LoginFragment.newInstance(false,loginFrom);
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        transaction.replace(R.id.container, loginFragment, "fragment_login");
        transaction.addToBackStack("fragment_login");
        transaction.commit();
    }

    private void showForgotPassword() {


        // Reached only after a successful forget-password request; passes the submitted email and
        // the from_claim_username source.
        ForgotPasswordFragment fragment = ForgotPasswordFragment.newInstance(true, email,"from_claim_username");
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        transaction.replace(R.id.container, fragment, "fragment_change_password");
        transaction.addToBackStack("fragment_change_password");
        transaction.commit();
    }

    @Override
    public void showCheckUserNameResponse(CheckUserNameResponse response) {
        // Routing example: success with numOfMatches 1 goes to routeUsernameCheck, and success
        // with 0 goes to the local validity check.
        if (response.getSuccess() && response.getNumOfMatches() == 1) {
            routeUsernameCheck(response);
        } else if (response.getSuccess() && response.getNumOfMatches() == 0) {
            // With zero matches, an identifier that fails AppUtils.isValidLoginId only gets a
            // snackbar and stays on this screen.
            if (AppUtils.isValidLoginId(email)) {
                HashMap<String, String> props = new HashMap<String, String>();
                props.put("status", "success");
                AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.VALID_EMAIL, props);
                if (FeatureToggles.otpEnabled){
                    showLoginOtp();
                }else {
                    showSignUp();
                }
            } else {
                HashMap<String, String> props = new HashMap<String, String>();
                props.put("status", "failure");
                AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.VALID_EMAIL, props);
                String error = String.format(getString(R.string.enter_valid_username), CatalogLabelHelper.getLoginLabel());
                AppUtils.showShortSnackbar(landingLytFull, error);
            }
        } else {
            // Every other outcome ends here, for example numOfMatches 2, or a response whose
            // success flag is false.
            showMultipleAccounts();
        }
    }

    private void showMultipleAccounts() {
        HashMap<String, String> props = new HashMap<String, String>();
        props.put("to", "multiplematches");
        AnalyticsTracker.trackEvent(AnalyticsEvents.MultipleAccountsEvents.NAVIGATION, props);
        MultipleAccountsFragment fragment = MultipleAccountsFragment.newInstance(email);
        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack("landing_page");
        transaction.commit();
    }

    @Override
    public void showForgetPasswordResponse(ForgetPasswordResponseModel response) {
        // The answer can arrive after the fragment is detached; isAdded keeps the fragment
        // transaction and view access below from running then.
        if (this.isAdded()) {
            if (response != null && response.getSuccess()) {
                // The server-resolved username and user id go into Prefs before the
                // forgot-password screen opens.
                Prefs.save("username_login", response.getActualUserName());
                Prefs.save("user_id", response.getUserId());
                showForgotPassword();
            }
            else if (response != null) {
                AppUtils.showShortSnackbar(landingLytFull, response.getError().getMessage());
            }
        }

    }

    /**
     * With one match, a non-empty actual username leads to password login. Without one, a
     * forget-password request goes out for the typed identifier, and its answer returns in
     * showForgetPasswordResponse.
     */
    private void routeUsernameCheck(CheckUserNameResponse response) {
        // The flag is set true first and reset to false only on the branch with no actual
        // username.
        Prefs.save("is_username_present", true);
        if (response.getActualUserName() != null && !TextUtils.isEmpty(response.getActualUserName())) {
            showLogin();
            // commit only schedules the transaction, so saving right after showLogin still happens
            // before LoginFragment is created.
            Prefs.save("username_login", response.getActualUserName());
        } else {
            ForgetPasswordReqModel forgetPasswordReqModel = new ForgetPasswordReqModel();
            forgetPasswordReqModel.setUserName(email);
            presenter.forgetPassword(forgetPasswordReqModel);
            Prefs.save("is_username_present", false);
        }
    }

    @Override
    public void showLoading(boolean loading) {
        // Goes through onSelectionChanged to the host's progress indicator.
        onSelectionChanged(loading);
    }

    @Override
    public void showError(String error) {
        AppUtils.showShortSnackbar(landingLytFull, error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    @Override
    public void setPresenter(ForgetPasswordContract.ForgetPasswordPresenter presenter) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action on the account field submits. Returning true marks every editor
        // action on any field as handled, including ones that do nothing here.
        if (v.getId() == R.id.landing_account_name) {
            if (actionId == EditorInfo.IME_ACTION_GO)
                submitEmail();
        }
        return true;
    }

    @Override
    public void onSelectionChanged(boolean isProgressing) {
        progressListener.onSelectionChanged(isProgressing);
    }

    @Override
    public void onExpandChanged(boolean isExpanded) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Only the top image has this listener, and only for builds that pass the check in
        // onCreateView.
        switch (v.getId()) {
            case R.id.signin_layout_password_topimage:
                configCallback.onDone();
                break;
        }

        return true;
    }
}
