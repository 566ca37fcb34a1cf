/*
 * Collects a first name and sends it with a user id to ForgetPasswordViewModel.forgetPassword. On
 * success it stores the returned user name and id and slides in the change-password screen.
 * onCreateView binds the views and reads the user id from the arguments. onViewCreated then
 * obtains the view model and subscribes to its response, failure and loading data. The proceed
 * button or the keyboard Go action submits, and the reply comes back through handleResponse. The
 * hosting activity must implement ToggleListener, because onAttach casts the context to it and
 * loading changes are relayed there.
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
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.ForgetPasswordResponseModel;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.demoanz.R;

import java.util.HashMap;
import java.util.Map;

public class MultipleAccountsFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, ToggleListener {

    /**
     * Captured in onCreateView and used only by openChangePassword to add the next fragment.
     */
    private FragmentManager fragmentManager;
    /**
     * The hosting activity, set in onAttach. It receives loading changes and relayed selection
     * changes.
     */
    private ToggleListener listener;
    /**
     * Read from the "user_id" argument, or empty when absent. It is sent to forgetPassword and
     * passed on to ForgotPasswordFragment.
     */
    private String userId;
    @BindView(R.id.first_name_editor)
    EditText firstNameEditor;
    @BindView(R.id.first_name_layout)
    TextInputLayout firstNameInputLayout;
    @BindView(R.id.btn_proceed)
    Button proceedButton;
    @BindView(R.id.close)
    ImageView closeIcon;
    @BindView(R.id.label_text)
    TextView labelText;
    @BindView(R.id.multple_acc_layout)
    LinearLayout multipleAccLayout;
    private ForgetPasswordViewModel viewModel;

    /**
     * Reached through the click listeners bound to both ids. Close logs CLOSE_CLICKED with
     * From=multiplematches, then hands off to the activity's back handling; it does nothing if the
     * fragment is detached.
     */
    @Override
    @OnClick({R.id.close, R.id.btn_proceed})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                if (getActivity() != null) {
                    Map<String, Object> props = new HashMap<>();
                    props.put("From", "multiplematches");
                    AnalyticsTracker.trackEvent(AnalyticsEvents.AccountEvents.CLOSE_CLICKED, props);
                    getActivity().onBackPressed();
                }
                break;

            case R.id.btn_proceed:
                submitFirstName();
                break;

            default:
                break;
        }

    }

    /**
     * Only the Go action on the first-name editor submits. Every action returns true, so the
     * editor reports each one as handled.
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (view.getId() == R.id.first_name_editor && actionId == EditorInfo.IME_ACTION_GO) {
            submitFirstName();
        }
        return true;
    }

    /**
     * Stores the id under "user_id", the same key onCreateView reads back.
     */
    public static MultipleAccountsFragment newInstance(String userId) {
        Bundle args = new Bundle();
        MultipleAccountsFragment fragment = new MultipleAccountsFragment();
        args.putString("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_multiple_accounts, container, false);
        ButterKnife.bind(this, rootView);
        fragmentManager = getFragmentManager();
        firstNameEditor.setOnEditorActionListener(this);
        // Bundle.getString with a default returns "" when the key is missing or null, so userId is
        // never null after this line.
        userId = getArguments() != null ? getArguments().getString("user_id", "") : "";
        // The title's format placeholder is filled with the login label supplied by
        // CatalogLabelHelper.
        labelText.setText(String.format(rootView.getContext().getString(R.string.multiple_profiles_title_text), CatalogLabelHelper.getLoginLabel()));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the view, so it runs here rather than in onCreateView. The observers it registers
        // need viewModel to be set.
        viewModel = ViewModelProviders.of(this).get(ForgetPasswordViewModel.class);
        observeAll();
    }

    private void observeAll() {

        // Observers are tied to the view lifecycle owner. They stop when the view is destroyed,
        // and a recreated view registers fresh ones.
        Observer<ForgetPasswordResponseModel> forgetPasswordResponseObserver = forgetPasswordResponseModel -> handleResponse(forgetPasswordResponseModel);
        Observer<Boolean> failureObserver = failure -> showError(failure);
        Observer<Boolean> loadingObserver = loading -> notifyListener(loading);
        viewModel.forgetPasswordResponse.observe(getViewLifecycleOwner(), forgetPasswordResponseObserver);
        viewModel.getFailure().observe(getViewLifecycleOwner(), failureObserver);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
    }

    private void showError(Boolean failure) {
        // A null or false value means no failure; only true shows the generic error snackbar.
        if (failure != null && failure) {
            AppUtils.showShortSnackbar(multipleAccLayout, getString(R.string.something_wrong));
        }
    }

    private void notifyListener(Boolean loading) {
        // Null values are skipped; true or false goes to the activity's onExpandChanged.
        if (loading != null)
            listener.onExpandChanged(loading);
    }

    private void submitFirstName() {
        // Trimming makes whitespace-only input such as "   " count as empty. Empty input sets an
        // error on the input layout, built from the enter_username format with the first_name
        // string, and makes no request.
        String firstName = firstNameEditor.getText().toString().trim();
        if (!TextUtils.isEmpty(firstName)) {
            AppUtils.hideKeyboard(getActivity());
            viewModel.forgetPassword(userId, firstName);
        } else {
            String error = String.format(getString(R.string.enter_username), getString(R.string.first_name));
            firstNameInputLayout.setError(error);
        }
    }

    private void handleResponse(ForgetPasswordResponseModel result) {

        // A null result takes the failure branch. Both branches log FIRST_NAME_VERIFICATION with
        // status success or failure. On failure a snackbar shows the alert message filled with the
        // login label.
        if (result != null && result.getSuccess()) {
            Map<String, Object> params = new HashMap<>();
            params.put("status", "success");
            AnalyticsTracker.trackEvent(AnalyticsEvents.MultipleAccountsEvents.FIRST_NAME_VERIFICATION, params);
            // The returned actual user name and user id are saved to Prefs before the
            // change-password screen opens.
            Prefs.putString("username_login", result.getActualUserName());
            Prefs.putString("user_id", result.getUserId());
            openChangePassword();
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("status", "failure");
            AnalyticsTracker.trackEvent(AnalyticsEvents.MultipleAccountsEvents.FIRST_NAME_VERIFICATION, params);
            AppUtils.showShortSnackbar(multipleAccLayout, String.format(multipleAccLayout.getContext().getString(R.string.multiple_profiles_alert_message), CatalogLabelHelper.getLoginLabel()));
        }
    }

    private void openChangePassword() {
        // Passes the userId from this fragment's arguments, not the one in the response, together
        // with the origin tag "from_multiple_accounts".
        ForgotPasswordFragment fragment = ForgotPasswordFragment.newInstance(true, userId, "from_multiple_accounts");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
        // add keeps this fragment under the new one, and no back-stack entry is recorded. The
        // custom animations slide the new screen in from the right.
        transaction.add(R.id.container, fragment, "fragment_change_password");
        transaction.commit();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement ToggleListener.
        listener = (ToggleListener) context;
    }

    @Override
    public void onSelectionChanged(boolean isLogin) {
        listener.onSelectionChanged(isLogin);
    }

    // Forwards to the listener's onSelectionChanged as well.
    @Override
    public void onExpandChanged(boolean isExpanded) {
        listener.onSelectionChanged(isExpanded);
    }
}
