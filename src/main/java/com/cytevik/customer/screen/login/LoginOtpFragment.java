/*
 * Handles the one-time code step before sign-up: it finds a center id, sends a code to the stored
 * email or phone, and checks the code the user types. The center id comes from the session's
 * center, then the saved default center, and otherwise from a catalogue fetch whose answer in
 * showOrganisationCatalog triggers the send. verifyOtp sends whatever verification id the last
 * successful send stored. A verified code opens SignUpPageFragment with the center id,
 * verification id and code.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.Phone;
import com.cytevik.customer.models.enums.GuestUniqness;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.otp.SendOtpReq;
import com.cytevik.customer.models.otp.SendOtpResponse;
import com.cytevik.customer.models.otp.VerifyOtpRequest;
import com.cytevik.customer.models.otp.VerifyOtpResponse;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import app.logging.AppLogger;
import com.cytevik.demoanz.R;

/**
 * The host must implement ToggleListener. onAttach casts to it and showLoading passes the loading
 * state there.
 */
public class LoginOtpFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, OtpContract.View {

    @BindView(R.id.login_otp_icon_top)
    ImageView loginOtpIconTop;
    @BindView(R.id.login_otp_txt_top)
    TextView loginOtpTxtTop;
    @BindView(R.id.login_otp_email_id)
    EditText loginOtpEmailId;
    @BindView(R.id.login_otp_edit_txt)
    EditText loginOtpEditTxt;
    @BindView(R.id.login_otp_txt)
    TextView loginOtpTxt;
    @BindView(R.id.login_otp_verify)
    Button loginOtpVerify;
    @BindView(R.id.login_rl_full)
    LinearLayout loginRlFull;

    private OtpContract.Presenter presenter;
    /**
     * Set in onCreateView or by showOrganisationCatalog. sendOtp is called only once it is
     * non-empty.
     */
    private String centerId;
    /**
     * Filled only by a send response without an error; it stays null until then.
     */
    private String verificationId;
    private String email;
    private ToggleListener listener;
    /**
     * The last code submitted, passed to SignUpPageFragment once it is verified.
     */
    private String otp;
    private Unbinder unbinder;

    @BindView(R.id.otpscreen_emailId_label)
    TextInputLayout otpscreenEmailIdLabel;

    @BindView(R.id.otpscreen_password_lable)
    TextInputLayout otpscreenPasswordLabel;

    /**
     * This method will create instance of LoginOtpFragment and assigns to bundle.
     */
    public static LoginOtpFragment newInstance() {

        Bundle args = new Bundle();

        LoginOtpFragment fragment = new LoginOtpFragment();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ToggleListener) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_otp, container, false);
        unbinder = ButterKnife.bind(this, view);
        presenter = new OtpPresenter(this);
        // The session's center wins over the saved default center id.
        if (SessionData.peekInstance().getCenter() != null && !TextUtils.isEmpty(SessionData.peekInstance().getCenter().getId())) {
            centerId = SessionData.peekInstance().getCenter().getId();
        } else if (!TextUtils.isEmpty(Prefs.get("default_center_id", ""))) {
            centerId = Prefs.get("default_center_id", "");
        } else {
            // With no center known yet, sending the code waits for showOrganisationCatalog.
            presenter.fetchOrganisationCatalogue();
        }
        otpscreenEmailIdLabel.setHint(CatalogLabelHelper.getLoginLabel());
        email = Prefs.get("email_id", "");
        loginOtpEmailId.setText(email);

        loginOtpVerify.setOnClickListener(this);
        loginOtpEditTxt.setOnEditorActionListener(this);
        // Sends straight away only when both a stored identifier and a center are known; an empty
        // stored identifier sends no code.
        if (!TextUtils.isEmpty(email)) {
            if (centerId != null && !TextUtils.isEmpty(centerId)) {
                sendOtp();
            }
        }
        return view;
    }

    /**
     * Chooses email or phone for the request. If the template's login flag equals 'true' (any
     * case), a valid email is sent as email, and anything else of at least 6 characters is sent as
     * a phone number. A shorter value sets neither, e.g. '12345' sends only the center id. Without
     * the flag, guest uniqueness decides: EMAIL sends email, and anything else, or a missing
     * catalogue, sends phone.
     */
    private void sendOtp() {
        SendOtpReq sendOtpReq = new SendOtpReq();
        if (SessionData.peekInstance().getOrganizationTemplate() != null && SessionData.peekInstance().getOrganizationTemplate().getLoginEmailOrMobile() != null && SessionData.peekInstance().getOrganizationTemplate().getLoginEmailOrMobile().equalsIgnoreCase("true")) {
            if (AppUtils.isValidEmail(email)) {
                sendOtpReq.setEmail(email);
            } else if (email.length() >= 6) {
                Phone phone = new Phone();
                phone.setNumber(email);
                sendOtpReq.setPhone(phone);
            }
        } else {
            if (SessionData.peekInstance().getOrganisationCatalog() != null && SessionData.peekInstance().getOrganisationCatalog().getOrganization().getGuestUniqueness() == GuestUniqness.EMAIL.getValue()) {
                sendOtpReq.setEmail(email);
            } else {
                Phone phone = new Phone();
                phone.setNumber(email);
                sendOtpReq.setPhone(phone);
            }
        }
        sendOtpReq.setCenterId(centerId);
        presenter.sendOtp(sendOtpReq);
    }

    @Override
    public void showSendOtpResponse(SendOtpResponse sendOtpResponse) {
        // A response with no error stores the verification id for verifyOtp; otherwise the server
        // message is shown.
        if (sendOtpResponse.getError() == null) {
            verificationId = sendOtpResponse.getVerificationId();
            AppLogger.debug("ver id  " + verificationId);
        } else {
            if (sendOtpResponse.getError() != null) {
                String message = sendOtpResponse.getError().getMessage();
                AppUtils.showShortSnackbar(loginRlFull, message);
            }
        }
    }

    @Override
    public void showVerifyOtpResponse(VerifyOtpResponse verifyOtpResponse) {
        FragmentManager fragmentManager = getFragmentManager();
        // Needs both a verified result and an attached fragment manager. If the code is verified
        // but the fragment is detached, the else branch shows an error message instead.
        if (verifyOtpResponse.getVerified() && fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            SignUpPageFragment signUpPageFragment = SignUpPageFragment.newInstance(centerId, verificationId, otp);
            transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
            transaction.replace(R.id.container, signUpPageFragment);
            // Added to the back stack, so Back from sign-up returns to this code screen.
            transaction.addToBackStack("signup_page_fragment");
            transaction.commit();
        } else {
            if (verifyOtpResponse.getError() != null) {
                AppUtils.showShortSnackbar(loginRlFull, verifyOtpResponse.getError().getMessage());
            } else {
                AppUtils.showShortSnackbar(loginRlFull, getString(R.string.otp_failure_message));
            }
        }

    }

    @Override
    public void showOrganisationCatalog(OrganisationCatalogResModel catalog) {
        // A catalogue without a default center id leaves centerId unchanged, and no code is sent.
        if (catalog != null && catalog.getOrganization() != null && catalog.getOrganization().getDefaultCenterId() != null) {
            centerId = catalog.getOrganization().getDefaultCenterId();
            if (centerId != null && !TextUtils.isEmpty(centerId)) {
                sendOtp();
            }
        }
    }

    @Override
    public void showLoading(boolean loading) {
        listener.onSelectionChanged(loading);
    }

    @Override
    public void showError() {
        AppUtils.showShortSnackbar(loginRlFull, getString(R.string.unable_toget_response));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unsubscribe();
        // Clearing unbinder stops a repeat onDestroyView from calling unbind again, which would
        // throw.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_otp_verify) {
            verifyOtp();
        }
    }

    /**
     * An empty code sends nothing and shows no message. The code is sent untrimmed, together with
     * the stored center and verification ids.
     */
    private void verifyOtp() {
        AppUtils.hideKeyboard(getActivity());
        otp = loginOtpEditTxt.getText().toString();
        if (!TextUtils.isEmpty(otp)) {
            VerifyOtpRequest verifyOtpRequest = new VerifyOtpRequest();
            verifyOtpRequest.setOTP(otp);
            verifyOtpRequest.setCenterId(centerId);
            AppLogger.debug("ver id  " + verificationId);
            verifyOtpRequest.setVerificationId(verificationId);
            presenter.verifyOtp(verifyOtpRequest);
        }
    }

    /**
     * Left empty because onCreateView builds the presenter directly.
     */
    @Override
    public void setPresenter(OtpContract.Presenter presenter) {

    }

    /**
     * Only the Go action on the code field verifies. Returning true consumes it; other actions
     * fall through.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.getId() == R.id.login_otp_edit_txt && actionId == EditorInfo.IME_ACTION_GO) {
            verifyOtp();
            return true;
        }
        return false;
    }
}
