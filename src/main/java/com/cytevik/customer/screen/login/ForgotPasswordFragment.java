/*
 * Runs two flows on one form: resetting a forgotten password with a verification code, or changing
 * it by entering the old one. newInstance packs the mode, calling screen and user name into
 * arguments; onCreateView reads them, creates ChangeGuestPasswordPresenter and fills the message,
 * and updateScreenMode relabels the form for change mode. The proceed button validates both fields
 * and sends a ChangeGuestPasswordRequest through the presenter. Its onPasswordChanged callback
 * logs an analytics event picked by the calling screen, stores the username and shows a dialog
 * before leaving the screen.
 */
package com.cytevik.customer.screen.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.login.ChangeGuestPasswordRequest;
import com.cytevik.customer.models.login.ChangeGuestPasswordResponse;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.DialogUtils;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.demoanz.R;

import java.util.HashMap;

public class ForgotPasswordFragment extends BaseFragment implements LoginContract.ChangePasswordView {

    private LoginContract.ChangePasswordPresenter presenter;

    @BindView(R.id.forgotpwd_ll_parent)
    LinearLayout llParent;
    @BindView(R.id.forgot_txt_message)
    TextView tvForgotTextMessage;
    @BindView(R.id.forgotpwd_btn_proceed)
    Button btnProceed;
    @BindView(R.id.forgotpwd_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.forgotpwd_new_password)
    EditText etNewPassword;
    @BindView(R.id.forgotpwd_tin_verification_code)
    TextInputLayout tInVerificationCode;
    @BindView(R.id.forgotpwd_tin_new_password)
    TextInputLayout tInNewPassword;
    @BindView(R.id.forgotscreen_txt_top)
    TextView tvScreenTitle;
    /**
     * True for the forgotten-password flow; false turns the form into an old/new password change.
     */
    private boolean fromForgotPassword;
    /**
     * The username sent in the request comes from Prefs; the user_name argument is only shown in
     * the message.
     */
    private String username;
    /**
     * Names the calling screen, such as from_login or from_profile_screen, and decides which
     * analytics event is tracked.
     */
    private String source;
    private ToggleListener progressListener;

    public static ForgotPasswordFragment newInstance(boolean isFromForgotPassword, String userName, String source) {
        Bundle args = new Bundle();
        args.putBoolean("from_forgot_password_page", isFromForgotPassword);
        args.putString("forgot_password_from", source);
        args.putString("user_name", userName);
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        progressListener = (ToggleListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        ButterKnife.bind(this, rootView);
        presenter = new ChangeGuestPasswordPresenter(this);
        // Stays an empty string when no arguments were passed, so the message is formatted without
        // a name.
        String userName = "";
        username = Prefs.get("username_login", "");
        if (getArguments() != null) {
            fromForgotPassword = getArguments().getBoolean("from_forgot_password_page", false);
            source = getArguments().getString("forgot_password_from", "");
            userName = getArguments().getString("user_name");
        }
        String desc = String.format(getString(R.string.forget_passwd_mesg), userName);
        tvForgotTextMessage.setText(desc);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateScreenMode();
    }

    private void updateScreenMode() {
        // In change mode the title and reset message are hidden, and the verification-code field
        // is reused for the old password.
        if (!fromForgotPassword) {
            tvScreenTitle.setVisibility(View.GONE);
            tvForgotTextMessage.setVisibility(View.GONE);
            tInVerificationCode.setHint(getString(R.string.old_password));
            tInNewPassword.setHint(getString(R.string.new_password));
            btnProceed.setText(getString(R.string.change_password));
            btnProceed.setContentDescription(getString(R.string.change_password_btn_content_desc));
        }
        // Users with no stored username see a create-password title; a successful change sets
        // is_username_present so this stops applying.
        if (!Prefs.get("is_username_present", false)) {
            tvScreenTitle.setText(getString(R.string.create_password));
        }
    }

    @OnClick({R.id.forgotpwd_btn_proceed})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgotpwd_btn_proceed:
                // Validation checks the untrimmed text, while the request below carries trimmed
                // values.
                if (validateInputs(etVerificationCode.getText().toString(),etNewPassword.getText().toString())) {
                    AppUtils.hideKeyboard(getActivity());
                    ChangeGuestPasswordRequest request = new ChangeGuestPasswordRequest();
                    request.setOldPassword(etVerificationCode.getText().toString().trim());
                    request.setNewPassword(etNewPassword.getText().toString().trim());
                    request.setUsername(username);
                    request.setUserId(Prefs.get("user_id", ""));
                    presenter.changePassword(request);
                }
                break;
        }
    }

    private boolean validateInputs(String verificationCode, String newPassword) {
        // Old errors are cleared first, and checks stop at the first failure, so at most one error
        // is shown.
        tInVerificationCode.setError(null);
        tInNewPassword.setError(null);
        if (TextUtils.isEmpty(verificationCode)) {
            // The missing field is named per mode: verification code when resetting, old password
            // when changing.
            tInVerificationCode.setError(String.format(getString(R.string.please_enter), getString(fromForgotPassword ? R.string.verification_code : R.string.old_password)));
            return false;
        }

        if (TextUtils.isEmpty(newPassword)) {
            tInNewPassword.setError(String.format(getString(R.string.please_enter), getString(fromForgotPassword ? R.string.password : R.string.new_password)));
            return false;
        }

        if (!AppUtils.isValidPassword(newPassword)) {
            tInNewPassword.setError(getString(R.string.enter_valid_password));
            return false;
        }
        // Only when hosted outside LoginActivity must the new password differ from the first
        // field's text.
        if(!(getActivity() instanceof LoginActivity)){
            if(verificationCode.equals(newPassword)){
                tInNewPassword.setError(getString(R.string.new_password_should_different));
                return false;
            }
        }

        return true;
    }

    @Override
    public void onPasswordChanged(ChangeGuestPasswordResponse guestPasswordResponse) {
        if (guestPasswordResponse.isSuccess()) {
            // Each known source maps to its own event with status success; any other source logs
            // nothing.
            if (source.equalsIgnoreCase("from_profile_screen")) {
                HashMap map = new HashMap<>();
                map.put("status", "success");
                AnalyticsTracker.trackEvent(AnalyticsEvents.ProfileEvents.CHANGE_PASSWORD, map);
            } else if (source.equalsIgnoreCase("from_claim_username")) {
                HashMap map = new HashMap<>();
                map.put("status", "success");
                AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.CLAIM_USERNAME_PASSWORD, map);
            } else if (source.equalsIgnoreCase("from_multiple_accounts")) {
                HashMap map = new HashMap<>();
                map.put("status", "success");
                AnalyticsTracker.trackEvent(AnalyticsEvents.MultipleAccountsEvents.SET_PASSWORD, map);
            } else if (source.equalsIgnoreCase("from_login")) {
                HashMap map = new HashMap<>();
                map.put("status", "success");
                AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.FORGOT_PASSWORD, map);
            }
            // A non-empty username returned by the server replaces the one read from Prefs in
            // onCreateView.
            if (guestPasswordResponse != null && guestPasswordResponse.getUsername() != null && !TextUtils.isEmpty(guestPasswordResponse.getUsername())) {
                Prefs.put("username_login", guestPasswordResponse.getUsername());
            }

            Prefs.put("is_username_present", true);
            DialogUtils.showCallbackDialog(getActivity(), getString(R.string.pwd_changed), getString(R.string.ok_lable), new DialogUtils.DialogClickListener() {
                @Override
                public void onClickDialog(boolean isPositiveButtonClicked) {
                    // Inside LoginActivity a LoginFragment is added over this one; elsewhere a
                    // back press returns to the previous screen.
                    if (getActivity() instanceof LoginActivity) {
                        navigateToLogin();
                    }else {
                        getActivity().onBackPressed();
                    }
                }
            });
        } else {
            // On failure only the from_login source shows the server's error message in a
            // snackbar; other sources just log the failure.
            if (source.equalsIgnoreCase("from_multiple_accounts")) {
                HashMap map = new HashMap<>();
                map.put("status", "failure");
                AnalyticsTracker.trackEvent(AnalyticsEvents.MultipleAccountsEvents.SET_PASSWORD, map);
            } else if (source.equalsIgnoreCase("from_login")) {
                HashMap map = new HashMap<>();
                map.put("status", "failure");
                AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.FORGOT_PASSWORD, map);
                AppUtils.showShortSnackbar(llParent, guestPasswordResponse.getError().getMessage());
            } else if (source.equalsIgnoreCase("from_claim_username")) {
                HashMap map = new HashMap<>();
                map.put("status", "failure");
                AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.CLAIM_USERNAME_PASSWORD, map);
            } else if (source.equalsIgnoreCase("from_profile_screen")) {
                HashMap map = new HashMap<>();
                map.put("status", "failure");
                AnalyticsTracker.trackEvent(AnalyticsEvents.ProfileEvents.CHANGE_PASSWORD, map);
            }
        }
    }

    private void navigateToLogin() {
        // add rather than replace leaves this fragment under the new LoginFragment, and no
        // back-stack entry is recorded.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        LoginFragment loginFragment = LoginFragment.newInstance(false,"");
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        transaction.add(R.id.container, loginFragment, "fragment_login");
        transaction.commit();
    }

    @Override
    public void setPresenter(LoginContract.ChangePasswordPresenter presenter) {
        // no-op
    }

    @Override
    public void showProgress(boolean show) {
        progressListener.onExpandChanged(show);
    }

    @Override
    public void hideProgress() {

    }
}
