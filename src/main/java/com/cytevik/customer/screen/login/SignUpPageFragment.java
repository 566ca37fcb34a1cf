/*
 * Collects a new guest's names, phone, email, password, optional gender and date of birth and
 * marketing opt-ins, checks them, and hands them to GuestRegistrationViewModel to register the
 * guest. onCreateView binds the views, reads the center id, verification id and OTP that
 * newInstance stored, attaches listeners and prepares the fields. The phone country comes from the
 * SIM, then the organisation's country, then a default resource. onViewCreated obtains the view
 * model and observes its response, failure and loading data, relaying loading to the host
 * activity. A successful registration stores the credentials in Prefs and opens LoginFragment on
 * top of this screen.
 */
package com.cytevik.customer.screen.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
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
import com.cytevik.customer.models.appointment.Country;
import com.cytevik.customer.models.enums.Gender;
import com.cytevik.customer.models.login.RegisterGuestResponse;
import com.cytevik.customer.models.orgcatalog.OrganisationCatalogResModel;
import com.cytevik.customer.models.setting.GuestSetting;
import com.cytevik.customer.screen.account.CountryPickerActvity;
import com.cytevik.customer.screen.common.DatePickerFragment;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CountryCache;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.customer.utils.adapters.ListSpinnerAdapter;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Serves as its own click, spinner-selection and editor-action listener, and as a ToggleListener
 * whose two callbacks both pass the flag on to the host's listener.
 */
public class SignUpPageFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener, ToggleListener {

    //signup container
    @BindView(R.id.signup_full)
    RelativeLayout signupFull;
    //signup first_name field
    @BindView(R.id.signup_input_layout_accountname)
    TextInputLayout signupInputLayoutAccountName;
    @BindView(R.id.signup_account_firstname)
    EditText signupAccountFirstName;
    //signup last_name field
    @BindView(R.id.signup_input_layout_accountname_last)
    TextInputLayout signupInputLayoutAccountNameLast;
    @BindView(R.id.signup_account_nameLast)
    EditText signupAccountNameLast;
    // signup Phone num field
    @BindView(R.id.signup_input_layout_accountphonenumber)
    TextInputLayout inputLayoutAccountPhonenumber;
    @BindView(R.id.signup_account_phonenumber)
    EditText signupAccountPhonenumber;

    @BindView(R.id.countryflag)
    ImageView countryflag;

    //signup email field
    @BindView(R.id.input_layout_accountemail)
    TextInputLayout inputLayoutAccountEmail;
    @BindView(R.id.signup_account_email)
    EditText signupAccountEmail;

     //signup password field
    @BindView(R.id.input_layout_accountpassword)
    TextInputLayout inputLayoutAccountPassword;
    @BindView(R.id.signup_account_password)
    EditText signupAccountPassword;
    //signup gender spinner field
    @BindView(R.id.signup_rl_gender_chkbox)
    RelativeLayout signupRlGenderChkbox;
    @BindView(R.id.spinnerGender)
    Spinner spinnerGender;
    // signup dob field
    @BindView(R.id.signup_dob)
    EditText signupDob;
    @BindView(R.id.signup_Doblyt)
    TextInputLayout signup_doblyt;
    @BindView(R.id.birthday_date)
    Button birthday_date;
    @BindView(R.id.signup_sms_switch)
    Switch signupSmsSwitch;
    @BindView(R.id.signup_email_switch)
    Switch signupEmailSwitch;
    @BindView(R.id.signup_sms)
    TextView signupSms;
    @BindView(R.id.signup_btn_start)
    Button signupBtnStart;
    @BindView(R.id.linear_layout_phone)
    LinearLayout phoneLyt;

    @BindView(R.id.sms_marketing_text)
    TextView tvMarketingMobileText;
    @BindView(R.id.ll_marketing_concerns)
    LinearLayout rlMarketingConcerns;
    @BindView(R.id.tv_marketing_concerns)
    TextView marketingConcernsText;
    @BindView(R.id.inputSignup_account_countryCode)
    TextInputLayout inputSignupAccountCountryCode;
    @BindView(R.id.signup_account_country_code)
    EditText signupAccountCountryCode;

    /**
     * Read from the "verification_id" argument and sent unchanged in the registration map.
     */
    private String verificationId;

    /**
     * Read from the "otp" argument and sent unchanged with the registration.
     */
    private String otp;

    /**
     * Starts as the stored "email_id" preference, used to prefill the contact field;
     * submitRegistration overwrites it with the trimmed email text, which the success handler then
     * saves.
     */
    private String email;

    /**
     * Gender value taken from the spinner position; it stays 0 until onItemSelected runs.
     */
    private int gender;

    /**
     * Source of the phone-code prefix and flag; starts as the cached country with id 225 and is
     * replaced in setupFields when the detected code is found in the cache.
     */
    private Country country;


    /**
     * Country id sent with the registration; setupFields sets it from the chosen country and
     * onActivityResult from the picker result.
     */
    private int countryId = 225;

    /**
     * Empty string when the fragment has no arguments.
     */
    private String centerId;

    private GuestRegistrationViewModel viewModel;

    /**
     * Kept after submit so the success handler can store it in Prefs.
     */
    private String password;

    /**
     * Begun in onCreateView, but navigateToLogin begins a fresh transaction before it adds
     * anything.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * The host activity, cast in onAttach, so a host that does not implement ToggleListener fails
     * there with a ClassCastException.
     */
    private ToggleListener loadingListener;

    private String firstName;

    private String lastName;

    private String phoneNumber;
    /**
     * Never reassigned, so the date picker always opens at the moment this fragment was created.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Raw picker values with a zero-based month; they stay 0 until a date is picked and feed the
     * age check in validateInput.
     */
    private int dobDay;
    private int dobMonth;
    private int dobYear;

    //date picker dialog callback
    private android.app.DatePickerDialog.OnDateSetListener dateSetListener = new android.app.DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            dobDay = day;
            dobMonth = month;
            dobYear = year;
            // DatePicker months are zero-based, so one is added before formatting; picking 5 March
            // 1990 gives year 1990, month 2, day 5, the string "5-3-1990", shown as "5 Mar, 1990"
            // after reformatting from d-M-yyyy to d MMM, yyyy.
            String dateString = day + "-" + (month + 1) + "-" + year;
            signupDob.setText(DateTimeUtils.reformatDate(dateString, "d-M-yyyy", "d MMM, yyyy"));
        }
    };

    public SignUpPageFragment() {
        // Required empty public constructor
    }

    /**
     * The three keys written here are the ones readArguments reads back.
     */
    public static SignUpPageFragment newInstance(String centerIdObtained, String verificationId, String otp) {
        Bundle args = new Bundle();
        SignUpPageFragment fragment = new SignUpPageFragment();
        args.putString("center_id", centerIdObtained);
        args.putString("verification_id", verificationId);
        args.putString("otp", otp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Held so loading changes and toggle callbacks can reach the activity.
        loadingListener = (ToggleListener) context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);
        // Binding must come before the setup calls below, since they all touch the bound views.
        ButterKnife.bind(this, view);
        FragmentManager mgr = getFragmentManager();
        if (mgr != null) {
            fragmentTransaction = mgr.beginTransaction();
        }
        // readArguments runs before setupFields because setupFields needs the stored email and the
        // initial country.
        readArguments();
        setupListeners();
        setupFields();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to this fragment, so the same view model is returned after a configuration
        // change.
        viewModel = ViewModelProviders.of(this).get(GuestRegistrationViewModel.class);
        observeViewModel();
    }

    private void observeViewModel() {
        Observer<Boolean> loadingObserver = loading -> dispatchLoading(loading);

        Observer<Boolean> signupError = this::showSignupError;

        Observer<RegisterGuestResponse> registerObserver = this::handleRegisterResponse;

        // Observing with the view lifecycle owner stops delivery once this fragment's view is
        // destroyed.
        viewModel.getRegisterResponse().observe(getViewLifecycleOwner(), registerObserver);
        viewModel.getFailure().observe(getViewLifecycleOwner(), signupError);
        viewModel.getLoading().observe(getViewLifecycleOwner(), loadingObserver);
    }

    private void showSignupError(Boolean isError) {
        // Null and false are ignored; only true shows the generic error snackbar.
        if (isError != null && isError) {
            AppUtils.showShortSnackbar(signupFull, getString(R.string.something_wrong));
        }
    }

    private void dispatchLoading(final Boolean isLoading) {
        // A null value is skipped so it is never unboxed into the listener's boolean.
        if (isLoading != null) {
            loadingListener.onSelectionChanged(isLoading);
        }
    }

    private void readArguments() {
        // Only centerId checks for missing arguments; the next two lines read the same bundle
        // directly.
        centerId = getArguments() != null ? getArguments().getString("center_id") : "";
        verificationId = getArguments().getString("verification_id");
        otp = getArguments().getString("otp");
        // Falls back to an empty string when no email was saved.
        email = Prefs.getString("email_id", "");
        country = CountryCache.findCountryById(225);
    }

    private void setupListeners() {
        // Looks up the detected ISO code and falls back to the country from readArguments when the
        // cache has no match.
        Country detectedCountry = CountryCache.findCountryByCode(detectCountryCode());
        // The watcher formats digits as they are typed using that country's conventions;
        // submitRegistration later strips that formatting.
        PhoneNumberFormattingTextWatcher phoneNumberFormattingTextWatcher=new PhoneNumberFormattingTextWatcher((detectedCountry != null ? detectedCountry : country).getCode());
        signupAccountPhonenumber.addTextChangedListener(phoneNumberFormattingTextWatcher);
        spinnerGender.setOnItemSelectedListener(this);
        // Lets the keyboard's GO action on the password field submit the form via onEditorAction.
        signupAccountPassword.setOnEditorActionListener(this);
    }

    private void setupFields() {
        // Appends the mandatory-marker string to each existing hint, so every field listed here is
        // shown as required.
        signupInputLayoutAccountName.setHint(signupInputLayoutAccountName.getHint() + " " + getString(R.string.redmandatory));
        signupInputLayoutAccountNameLast.setHint(signupInputLayoutAccountNameLast.getHint() + " " + getString(R.string.redmandatory));
        inputLayoutAccountEmail.setHint(inputLayoutAccountEmail.getHint() + " " + getString(R.string.redmandatory));
        inputLayoutAccountPassword.setHint(inputLayoutAccountPassword.getHint() + " " + getString(R.string.redmandatory));
        inputLayoutAccountPhonenumber.setHint(inputLayoutAccountPhonenumber.getHint() + " " + getString(R.string.redmandatory));
        signup_doblyt.setHint(signup_doblyt.getHint() + " " + getString(R.string.redmandatory));
        // Prefills and locks whichever contact field the saved login id belongs to.
        fillContactField(email);
        if (CountryCache.findCountryByCode(detectCountryCode()) != null)
            country = CountryCache.findCountryByCode(detectCountryCode());
        // The id sent with the registration follows whichever country the two lines above settled
        // on.
        countryId = (country != null) ? country.getId() : countryId;
        signupAccountCountryCode.setText("+" + country.getPhoneCode());
        // Loads the flag for this country before getFlag reads its resource id.
        country.loadFlagByCode(getActivity());
        countryflag.setImageResource(country.getFlag());
        // The gender row appears only when the feature toggle is on; otherwise gender stays at its
        // default.
        signupRlGenderChkbox.setVisibility(FeatureToggles.guestGenderSelectionEnabled ? View.VISIBLE : View.GONE);
        setupGenderSpinner();
    }

    private String detectCountryCode() {
        TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);

        // Step 1 - from sim
        if (manager != null) {
            // A SIM ISO is used only when it has exactly two characters, lowercased, e.g. "GB"
            // becomes "gb".
            String simIso = manager.getSimCountryIso();
            if (simIso != null && simIso.length() == 2) {
                return simIso.toLowerCase();
            }
        }

        // Step 2 - from organisation
        OrganisationCatalogResModel organisationCatalog = SessionData.peekInstance().getOrganisationCatalog();
        if (organisationCatalog != null && organisationCatalog.getOrganization() != null && organisationCatalog.getOrganization().getCountry() != null) {
            String iso = organisationCatalog.getOrganization().getCountry().getCode();
            if (iso != null && iso.length() == 2) {
                return iso.toLowerCase();
            }
        }

        // Default
        return getString(R.string.default_country_english_code);
    }

    /**
     * Decides which contact field gets the login id and becomes read-only, leaving the other one
     * editable.
     */
    private void fillContactField(String loginId) {
        // Autofill based on default label
        if (CatalogLabelHelper.getLoginLabel().equalsIgnoreCase(getResources().getString(R.string.mobile))) {
            signupAccountPhonenumber.setText(loginId);
            signupAccountPhonenumber.setEnabled(false);
            signupAccountEmail.setEnabled(true);
        } else if (CatalogLabelHelper.getLoginLabel().equalsIgnoreCase(getResources().getString(R.string.email))) {
            signupAccountEmail.setText(loginId);
            signupAccountEmail.setEnabled(false);
            signupAccountPhonenumber.setEnabled(true);
        } else if (AppUtils.isValidEmail(loginId)) {
            signupAccountEmail.setText(loginId);
            signupAccountEmail.setEnabled(false);
            signupAccountPhonenumber.setEnabled(true);
        } else {
            signupAccountPhonenumber.setText(loginId);
            signupAccountPhonenumber.setEnabled(false);
            signupAccountEmail.setEnabled(true);
        }


    }

    private void setupGenderSpinner() {
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and the
        // add below would fail on it.
        final ArrayList<String> genderList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.gender)));
        if (SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGuest().getEnableOtherGender() != null
                && SessionData.peekInstance().getCatalogSettings().getGuest().getEnableOtherGender()) {
            // The catalog's other-gender label becomes the fourth item, which onItemSelected maps
            // at position 3.
            genderList.add(CatalogLabelHelper.getOtherGenderLabel());
        }
        ListSpinnerAdapter genderSpinnerAdapter = new ListSpinnerAdapter(getActivity(), genderList, 16, true);
        spinnerGender.setAdapter(genderSpinnerAdapter);
        // Marketing texts and switches are set up from here, so they depend on this method being
        // called.
        setupMarketingTexts();
        setupMarketingSwitches();
        // When minors may create profiles the date-of-birth inputs are hidden; when the setting is
        // absent the layout's own visibility stays.
        if (SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGuest().getAllowMinorToCreateProfile() != null) {
            if (SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGuest().getAllowMinorToCreateProfile()) {
                signup_doblyt.setVisibility(View.GONE);
                birthday_date.setVisibility(View.GONE);
            } else {
                signup_doblyt.setVisibility(View.VISIBLE);
                birthday_date.setVisibility(View.VISIBLE);
            }
        }

    }

    private void setupMarketingSwitches() {
        GuestSetting guestSettings = null;
        if (SessionData.peekInstance().getCatalogSettings() != null) {
            guestSettings = SessionData.peekInstance().getCatalogSettings().getGuest();
        }
        // The SMS switch and its label show only when the guest setting is explicitly true.
        if (guestSettings != null && guestSettings.getEnableVisibilityForSmsMarketingCommunication() != null && guestSettings.getEnableVisibilityForSmsMarketingCommunication()) {
            signupSmsSwitch.setVisibility(View.VISIBLE);
            signupSms.setVisibility(View.VISIBLE);
        } else {
            signupSmsSwitch.setVisibility(View.GONE);
            signupSms.setVisibility(View.GONE);
        }
        // New guests start opted in only when the catalog says to send marketing SMS; the email
        // switch below follows the same rule.
        if (guestSettings != null && guestSettings.getSendMarketingSmsToNewGuest() != null && guestSettings.getSendMarketingSmsToNewGuest()) {
            signupSmsSwitch.setChecked(true);
        }
        if (guestSettings != null && guestSettings.getSendMarketingEmailToNewGuest() != null && guestSettings.getSendMarketingEmailToNewGuest()) {
            signupEmailSwitch.setChecked(true);
        }

    }

    private void setupMarketingTexts() {
        // The marketing phone text is shown only when the template supplies a non-empty one.
        if (SessionData.peekInstance().getOrganizationTemplate() != null && !TextUtils.isEmpty(SessionData.peekInstance()
                .getOrganizationTemplate().getMarketingPhoneText())) {
            tvMarketingMobileText.setVisibility(View.VISIBLE);

            if (SessionData.peekInstance().getOrganizationTemplate() != null && SessionData.peekInstance()
                    .getOrganizationTemplate().getMarketingPhoneText() != null) {
                tvMarketingMobileText.setText(SessionData.peekInstance().getOrganizationTemplate()
                        .getMarketingPhoneText());
            }
        }

        if (SessionData.peekInstance().getOrganizationTemplate() != null && !TextUtils.isEmpty(SessionData.peekInstance()
                .getOrganizationTemplate().getMarketingConcernText())) {
            // The concern text is wrapped as HTML and parsed, and LinkMovementMethod makes any
            // links in it tappable.
            String textString = AppUtils.wrapHtml(SessionData.peekInstance().getOrganizationTemplate()
                    .getMarketingConcernText());
            marketingConcernsText.setText(Html.fromHtml(textString));
            marketingConcernsText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Falls back to the default concern string when neither the template nor the layout
        // supplied text.
        if (TextUtils.isEmpty(marketingConcernsText.getText())) {
            marketingConcernsText.setText(getString(R.string.marketing_concern_text));
        }

    }

    @Override
    @OnClick({R.id.signup_btn_start, R.id.signup_account_country_code, R.id.signup_Doblyt, R.id.signup_dob, R.id.birthday_date})
    public void onClick(View v) {

        // Handles both the ButterKnife @OnClick bindings and this fragment acting as a
        // View.OnClickListener.
        int id = v.getId();

        switch (id) {
            case R.id.signup_btn_start:
                submitRegistration();
                // The keyboard is hidden after every submit attempt, whether or not validation
                // passed.
                AppUtils.hideKeyboard(getActivity());
                break;

            case R.id.signup_dob:
            case R.id.signup_Doblyt:
            case R.id.birthday_date:
                showDatePicker();
                break;
            case R.id.signup_account_country_code:
                // Request code 133 is the one onActivityResult checks to accept the picked
                // country.
                startActivityForResult(new Intent(getActivity(), CountryPickerActvity.class), 133);
                break;
        }
    }

    private void submitRegistration() {
        // Input is copied into fields first, because validateInput and the success handler read
        // these fields rather than the views.
        firstName = signupAccountFirstName.getText().toString();
        lastName = signupAccountNameLast.getText().toString();
        email = signupAccountEmail.getText().toString().trim();
        phoneNumber = signupAccountPhonenumber.getText().toString();
        // Strips the formatting added by the watcher, e.g. "(020) 7946-0000" becomes
        // "02079460000", before validation and sending.
        phoneNumber = PhoneNumberUtils.normalizeNumber(phoneNumber);
        password = signupAccountPassword.getText().toString();

        // Nothing is sent when any check fails; the failing field already shows its error.
        if (validateInput()) {
            HashMap<String, String> input = new HashMap<>();
            input.put(GuestRegistrationViewModel.VERIFICATION_ID_KEY, verificationId);
            input.put(GuestRegistrationViewModel.OTP_KEY, otp);
            input.put(GuestRegistrationViewModel.EMAIL_KEY, email);
            input.put(GuestRegistrationViewModel.FIRST_NAME_KEY, firstName);
            input.put(GuestRegistrationViewModel.LAST_NAME_KEY, lastName);
            input.put(GuestRegistrationViewModel.PHONE_KEY, phoneNumber);
            input.put(GuestRegistrationViewModel.PASSWORD_KEY, password);
            input.put(GuestRegistrationViewModel.SIGN_UP_DOB_KEY, signupDob.getText().toString().trim());
            input.put(GuestRegistrationViewModel.CENTER_ID_KEY, centerId);
            // Gender, country id and both opt-in switch states travel as separate arguments next
            // to the text map.
            viewModel.register(input, gender, countryId, signupEmailSwitch.isChecked(), signupSmsSwitch.isChecked());
        }
    }

    /**
     * Validates
     * Empty/null input
     * Min length
     *
     * @return true if all good else mark respective fields as error and return false.
     */
    private boolean validateInput() {
        // Earlier errors are cleared first, so only the field that fails this time shows an error.
        signupInputLayoutAccountName.setError(null);
        signupInputLayoutAccountNameLast.setError(null);
        inputLayoutAccountPhonenumber.setError(null);
        inputLayoutAccountEmail.setError(null);
        inputLayoutAccountPassword.setError(null);
        signup_doblyt.setError(null);
        // Checks stop at the first failure, in order first name, last name, email, phone,
        // password, date of birth, password strength.
        if (TextUtils.isEmpty(firstName)) {
            signupInputLayoutAccountName.setError(String.format(getString(R.string.enter_username), getString(R.string.first_name)));
            return false;
        } else if (TextUtils.isEmpty(lastName)) {
            signupInputLayoutAccountNameLast.setError(String.format(getString(R.string.enter_username), getString(R.string.last_name)));
            return false;
        } else if (!TextUtils.isEmpty(email) && !AppUtils.isValidEmail(email)) {
            inputLayoutAccountEmail.setError(String.format(getString(R.string.enter_username), getString(R.string.email)));
            return false;
        } else if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 6 || !Patterns.PHONE.matcher(phoneNumber).matches()) {
            inputLayoutAccountPhonenumber.setError(String.format(getString(R.string.enter_username), getString(R.string.enter_your_phonenumber)));
            return false;
        } else if (TextUtils.isEmpty(password)) {
            inputLayoutAccountPassword.setError(getString(R.string.enter_valid_password));
            return false;
        }
        // Date of birth is checked only when the catalog explicitly forbids minors; a missing
        // setting skips this block.
        if (SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGuest().getAllowMinorToCreateProfile() != null && !SessionData.peekInstance().getCatalogSettings().getGuest().getAllowMinorToCreateProfile()) {
            if (TextUtils.isEmpty(signupDob.getText())) {
                signup_doblyt.setError(getString(R.string.validDobcheck));
                return false;
            } else if (AppUtils.isUnderAge(dobDay, dobMonth, dobYear, SessionData.peekInstance().getCatalogSettings().getGuest().getMinorAge())) {
                signup_doblyt.setError(getString(R.string.dobWarning));
                return false;
            }
        }
        // Strength is checked last, so an empty or missing date of birth is reported before a weak
        // password.
        if (!AppUtils.isValidPassword(password)) {
            inputLayoutAccountPassword.setError(getString(R.string.enter_valid_password));
            return false;
        }
        return true;
    }

    private void handleRegisterResponse(RegisterGuestResponse registerGuestResponse) {
        // On success the sign-up event is tracked with status "success", credentials are saved and
        // the login screen opens.
        if (registerGuestResponse.getSuccess()) {
            HashMap<String, String> trackerMap = new HashMap<>();
            trackerMap.put("status", "success");
            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.SIGN_UP_EVENT, trackerMap);

            // Store email/password
            if (!TextUtils.isEmpty(email)) {
                // An empty email is not saved, leaving any earlier "email_id" value in place,
                // while the password is always saved.
                Prefs.putString("email_id", email);
            }
            Prefs.putString("password", password);

            //Storing the username of the logged in guest for future reference
            if (registerGuestResponse.getGuest() != null && registerGuestResponse.getGuest().getUserName() != null) {
                Prefs.putString("username_login", registerGuestResponse.getGuest().getUserName());
            }
            navigateToLogin();
        } else {
            HashMap<String, String> trackerMap = new HashMap<>();
            trackerMap.put("status", "failure");
            AnalyticsTracker.trackEvent(AnalyticsEvents.LoginEvents.SIGN_UP_EVENT, trackerMap);

            // A failure message is shown only when non-empty; otherwise the failure is only
            // tracked.
            String message = registerGuestResponse.getError().getMessage();
            if (message != null && !TextUtils.isEmpty(message)) {
                AppUtils.showShortSnackbar(signupFull, message);
            }
        }
    }

    /**
     * Adds LoginFragment on top of this one instead of replacing it, so Back returns to the
     * sign-up form.
     */
    private void navigateToLogin() {
        FragmentManager mgr = getFragmentManager();
        if (mgr != null) {
            fragmentTransaction = mgr.beginTransaction();
            LoginFragment loginFragment = LoginFragment.newInstance(true, "");
            fragmentTransaction.setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_right, R.anim.slide_to_left);
            fragmentTransaction.add(R.id.container, loginFragment, "fragment_login");
            fragmentTransaction.addToBackStack("fragment_login");
            // Allowing state loss keeps the commit from throwing if the response arrives after the
            // activity saved its state.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the spinner list: 0 any, 1 male, 2 female, 3 the optional other-gender
        // item.
        if (parent.getId() == R.id.spinnerGender) {
            switch (position) {
                case 0:
                    gender = Gender.ANY.getValue();
                    break;
                case 1:
                    gender = Gender.MALE.getValue();
                    break;
                case 2:
                    gender = Gender.FEMALE.getValue();
                    break;
                case 3:
                    gender = Gender.THIRDGENDER.getValue();
                    break;
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Passes a copy of calendar's year, month and day plus a "DOB" flag, and routes the chosen
     * date to dateSetListener.
     */
    private void showDatePicker() {
        DatePickerFragment newFragmentTwo = new DatePickerFragment();
        Calendar c = Calendar.getInstance();
        c.setTime(calendar.getTime());
        Bundle args = new Bundle();
        args.putInt("year", c.get(Calendar.YEAR));
        args.putInt("month", c.get(Calendar.MONTH));
        args.putInt("day", c.get(Calendar.DATE));
        args.putString("DOB", "DOB");
        newFragmentTwo.setArguments(args);
        newFragmentTwo.setOnDateSetListener(dateSetListener);
        newFragmentTwo.show(getFragmentManager(), "date_picker");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only GO on the password field submits; true is returned for every action, so all editor
        // actions are consumed here.
        if (v.getId() == R.id.signup_account_password && actionId == EditorInfo.IME_ACTION_GO) {
            submitRegistration();
        }
        return true;
    }

    @Override
    public void onSelectionChanged(boolean isOpen) {
        // Passes this component's toggle straight to the host as its loading or selection state.
        loadingListener.onSelectionChanged(isOpen);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 133 that carries data is applied; cancelling keeps the
        // current country.
        if (resultCode == Activity.RESULT_OK && requestCode == 133) {
            if (data != null) {
                // The picked id replaces the one the next registration sends, and the code text
                // and flag are refreshed from the cache.
                countryId = data.getIntExtra("country_id", 91);
                signupAccountCountryCode.setText("+" + CountryCache.findCountryById(countryId).getPhoneCode());
                countryflag.setImageResource(CountryCache.findCountryById(countryId).getFlag());
            }
        }
    }

    @Override
    public void onExpandChanged(boolean isExpanded) {
        // Expansion changes go to the same host callback as selection changes.
        loadingListener.onSelectionChanged(isExpanded);
    }
}
