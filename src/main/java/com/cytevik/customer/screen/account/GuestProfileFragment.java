/*
 * Shows the signed-in guest's profile and sends edits back through a GuestPresenter.
 * populateFields copies the guest held in SessionData into the form: names, email, mobile with
 * country code and flag, date of birth and gender. When the session has no guest yet, onCreateView
 * calls presenter.subscribe and onGuestDetails fills the form later. The save menu item runs
 * validateForm, then submitUpdate copies the form onto a clone of the session guest and sends it;
 * onGuestUpdated puts the clone in the session only on success. A country picker activity (request
 * 133) and a date picker write the shared countryId and dobDay/dobMonth/dobYear fields, which
 * submitUpdate and the age checks read.
 */
package com.cytevik.customer.screen.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.common.ToggleListener;
import com.cytevik.customer.models.appointment.Country;
import com.cytevik.customer.models.appointment.GuestDetailsResponse;
import com.cytevik.customer.models.appointment.GuestUpdateReq;
import com.cytevik.customer.models.appointment.GuestUpdateResponse;
import com.cytevik.customer.models.appointment.MobilePhoneModel;
import com.cytevik.customer.models.enums.Gender;
import com.cytevik.customer.models.enums.GuestUniqness;
import com.cytevik.customer.models.login.GuestEmployee;
import com.cytevik.customer.models.membership.MembershipBalanceResponse;
import com.cytevik.customer.models.setting.GuestSetting;
import com.cytevik.customer.screen.common.DatePickerFragment;
import com.cytevik.customer.screen.home.HomeFragment;
import com.cytevik.customer.utils.ActionCallback;
import com.cytevik.customer.utils.AnalyticsEvents;
import com.cytevik.customer.utils.AnalyticsTracker;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CountryCache;
import com.cytevik.customer.utils.DateTimeUtils;
import com.cytevik.customer.utils.EventCallback;
import com.cytevik.customer.utils.FeatureToggles;
import com.cytevik.customer.utils.CatalogLabelHelper;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.customer.utils.adapters.ListSpinnerAdapter;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Views are bound by GuestProfileFragment_ViewBinding through ButterKnife.bind. The
 * View.OnClickListener method handles only the two date-of-birth views wired there, and the
 * AccountView methods are the callbacks for the presenter created in onCreateView.
 */
public class GuestProfileFragment extends BaseFragment implements View.OnClickListener,
        AccountContract.AccountView {

    @BindView(R.id.account_fname)
    EditText accountFname;
    @BindView(R.id.account_lname)
    EditText accountLname;
    @BindView(R.id.account_email)
    EditText accountEmail;
    @BindView(R.id.account_mobile)
    EditText accountMobile;
    @BindView(R.id.account_rl)
    LinearLayout accountRl;
    @BindView(R.id.account_mobile_country)
    EditText accountMobileCountry;
    @BindView(R.id.account_full_rl)
    LinearLayout accountFullRl;
    @BindView(R.id.account_gender_ll)
    LinearLayout accountGenderLl;
    @BindView(R.id.spinnerGender)
    Spinner spinnerGender;
    @BindView(R.id.birthday_date)
    Button DobCalendar;
    @BindView(R.id.account_dob)
    TextView accountDob;
    @BindView(R.id.doblyt)
    LinearLayout dobLyt;

    /**
     * Set once when the fragment is created and only read by showDatePicker, so the picker opens
     * on that day rather than on the guest's stored date of birth.
     */
    Calendar calendar = Calendar.getInstance();

    private AccountContract.AccountPresenter presenter;
    /**
     * Snapshot of the session guest, taken in populateFields and again in submitUpdate.
     * onGuestUpdated compares the new date of birth with it and puts it back in the session when
     * the update fails with an error.
     */
    private GuestEmployee guestEmployee;
    /**
     * Edited clone built in submitUpdate; onGuestUpdated stores it in the session when the
     * response reports success.
     */
    private GuestEmployee updatedGuest;
    private HomeFragment.Callbacks.MessageSink titleHost;
    /**
     * Resolved by loadCountry and used for the flag, the "+code" text and the phone formatter.
     * onActivityResult changes countryId but leaves this field as loaded.
     */
    private Country country;
    private ToggleListener progressHost;
    /**
     * Static, so the value lives across fragment instances. It starts at 91, is overwritten by
     * loadCountry and by a picker result, and is the id submitUpdate sends with the mobile number.
     */
    private static int countryId = 91;

    @BindView(R.id.countryflag)
    ImageView countryflag;
    /**
     * Formats the mobile field as the user types, using the country code resolved by loadCountry.
     */
    private PhoneNumberFormattingTextWatcher phoneWatcher;
    /**
     * Day, zero-based month and year of birth, filled by parseDobFields from the stored value or
     * by dateSetListener from the picker. validateForm, handleSaveClick and submitUpdate pass them
     * to AppUtils.isUnderAge; they stay 0 until one of those two writers runs.
     */
    private int dobDay;
    private int dobMonth;
    private int dobYear;
    private HashMap<String, MembershipBalanceResponse> membershipBalances = new HashMap<>();


    /**
     * The argument bundle is empty; the fragment reads everything it shows from SessionData.
     */
    public static GuestProfileFragment newInstance() {
        Bundle args = new Bundle();

        GuestProfileFragment fragment = new GuestProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The host activity must implement both MessageSink and ToggleListener; otherwise these casts
     * throw ClassCastException when the fragment attaches.
     */
    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        titleHost = (HomeFragment.Callbacks.MessageSink) context;
        progressHost = (ToggleListener) context;
    }

    /**
     * Binding must come first because presenter setup, populateFields and updateFieldStates all
     * touch bound views. updateFieldStates runs after populateFields because it decides
     * editability from the email and mobile text just filled in.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_guestprofile, container, false);

        ButterKnife.bind(this, rootView);
        presenter = new GuestPresenter(this);
        setHasOptionsMenu(true);
        accountMobileCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent countryWIntent = new Intent(getActivity(), CountryPickerActvity.class);
                // 133 is the request code checked in onActivityResult
                startActivityForResult(countryWIntent, 133);
            }
        });

        // Fills the views only when the session already holds a guest. Otherwise they stay empty
        // until onGuestDetails calls populateFields again after subscribe.
        populateFields();
        // The gender row is shown only when FeatureToggles.guestGenderSelectionEnabled is set; the
        // spinner is still filled and read either way.
        accountGenderLl.setVisibility(FeatureToggles.guestGenderSelectionEnabled ? View.VISIBLE : View.GONE);

        if(SessionData.peekInstance().getGuestEmployee() == null) {
            presenter.subscribe();
        }
        updateFieldStates();
        // Sets the host's title through the MessageSink captured in onAttach.
        titleHost.showMessage(getString(R.string.your_account));
        for(String key : membershipBalances.keySet()) {
            timber.log.Timber.i("MembershipBalanceResponse >>>>>>>>>>>>"+membershipBalances.get(key));
        }
        HashMap attributes = new HashMap<>();
        AnalyticsTracker.trackEvent(AnalyticsEvents.AnalyticsEvent2.PROFILE_VIEWED,attributes);
        return rootView;
    }
    @Override
    @OnClick({R.id.birthday_date, R.id.doblyt})
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.birthday_date:
                showDatePicker();
                break;
            case R.id.doblyt:
                showDatePicker();
                break;
        }
    }
    /**
     * First and last name are always read-only, and the date text is disabled; the date changes
     * only through the picker listener. When the organisation template's login-by-email-or-mobile
     * flag is the string "true", an email that already matches the address pattern is locked. A
     * mobile of at least six characters that matches the phone pattern is locked too, so "12345"
     * stays editable. Otherwise the organisation's guest-uniqueness value locks email or mobile;
     * with neither template nor catalog, the two fields keep their layout state.
     */
    private void updateFieldStates() {
        accountFname.setEnabled(false);
        accountLname.setEnabled(false);
        if(SessionData.peekInstance().getOrganizationTemplate()!= null && SessionData.peekInstance().getOrganizationTemplate().getLoginEmailOrMobile().equalsIgnoreCase("true")){
            accountEmail.setEnabled(!Patterns.EMAIL_ADDRESS.matcher(accountEmail.getText()).matches());
            accountMobile.setEnabled(accountMobile.getText().length() < 6 || !Patterns.PHONE.matcher(accountMobile.getText()).matches());

        }else{
            if(SessionData.peekInstance().getOrganisationCatalog() != null) {
                accountEmail.setEnabled(SessionData.peekInstance().getOrganisationCatalog().getOrganization().getGuestUniqueness() != GuestUniqness.EMAIL.getValue());
                accountMobile.setEnabled(SessionData.peekInstance().getOrganisationCatalog().getOrganization().getGuestUniqueness() != GuestUniqness.MOBILE.getValue());
            }
        }
        accountMobileCountry.setEnabled(true);
        countryflag.setEnabled(false);
        accountDob.setEnabled(false);
    }

    /**
     * Entries come from R.array.gender, plus the catalog's other-gender label when
     * isOtherGenderEnabled is true. selectGenderSpinner and getSelectedGender work by position (0
     * any, 1 male, 2 female, 3 third gender), so the array must keep that order.
     */
    private void setupGenderSpinner() {
        ArrayList<String> genderList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.gender)));
        if(isOtherGenderEnabled()){
            genderList.add(CatalogLabelHelper.getOtherGenderLabel());
        }

        ListSpinnerAdapter genderAdapter =
                new ListSpinnerAdapter(getActivity(),genderList , 14, false);
        spinnerGender.setAdapter(genderAdapter);

    }

    /**
     * A null gender, an unknown value, or third gender while the other-gender entry is off all
     * select position 0. Index 3 is chosen only when setupGenderSpinner added that entry.
     */
    private void selectGenderSpinner() {
        if(guestEmployee.getGenderEnumType() != null && guestEmployee.getGenderEnumType() ==Gender.FEMALE.getValue()){
           spinnerGender.setSelection(2);
        }else if(guestEmployee.getGenderEnumType() != null && guestEmployee.getGenderEnumType() ==Gender.MALE.getValue()){
            spinnerGender.setSelection(1);
        }else if(guestEmployee.getGenderEnumType() != null && isOtherGenderEnabled() && guestEmployee.getGenderEnumType() ==Gender.THIRDGENDER.getValue()){
            spinnerGender.setSelection(3);
        }else{
            spinnerGender.setSelection(0);
        }
    }

    /**
     * Any exception, such as a guest without a phone model, falls back to the fixed country id 225
     * for both countryId and country, and the stack trace is printed.
     */
    private void loadCountry() {
        try {
            countryId = guestEmployee.getMobilePhoneModel().getCountryId();
            country = CountryCache.findCountryById(guestEmployee.getMobilePhoneModel().getCountryId());
        } catch (Exception e) {
            countryId = 225;
            country = CountryCache.findCountryById(225);
            e.printStackTrace();
        }
    }

    /**
     * Leaves the fields unchanged when there is no DOB. The stored form is "yyyy-M-d'T'HH:mm", so
     * "1990-4-7T00:00" gives day 7 and month 3 (zero-based, as the date picker and
     * AppUtils.isUnderAge count months).
     */
    private void parseDobFields() {

        if(!TextUtils.isEmpty(guestEmployee.getdOB())){
            dobDay =Integer.parseInt(DateTimeUtils.reformatDate(guestEmployee.getdOB(), "yyyy-M-d'T'HH:mm", "d"));
            dobMonth =Integer.parseInt(DateTimeUtils.reformatDate(guestEmployee.getdOB(), "yyyy-M-d'T'HH:mm", "MM")) - 1;
            dobYear =Integer.parseInt(DateTimeUtils.reformatDate(guestEmployee.getdOB(), "yyyy-M-d'T'HH:mm", "yyyy"));
        }
    }

    /**
     * With no guest in the session, only the spinner is rebuilt and the fields keep their text.
     * setupGenderSpinner must run before selectGenderSpinner, and loadCountry before the country
     * is used for the flag, formatter and code text.
     */
    private void populateFields() {
        setupGenderSpinner();
        guestEmployee = SessionData.peekInstance().getGuestEmployee();
        if(guestEmployee != null) {
            accountFname.setText(guestEmployee.getGuestFName());
            accountLname.setText(guestEmployee.getGuestLName());
            accountEmail.setText(guestEmployee.getEmail());
            loadCountry();
            country.loadFlagByCode(getActivity());
            phoneWatcher = new PhoneNumberFormattingTextWatcher(country.getCode());
            accountMobile.addTextChangedListener(phoneWatcher);
            // A missing phone model gives an empty number.
            String number = guestEmployee.getMobilePhoneModel() != null ? guestEmployee.getMobilePhoneModel().getNumber() : "";
            accountMobile.setText(number);
            countryflag.setImageResource(CountryCache.findCountryById(countryId).getFlag());
            accountMobileCountry.setText("+" + country.getPhoneCode());

            /*==============================set date and calender==============================*/
            String date = DateTimeUtils.reformatDate(guestEmployee.getdOB(), "yyyy-M-d'T'HH:mm", "d MMM, yyyy");
            accountDob.setText(date);
            parseDobFields();
            selectGenderSpinner();
            // When minors may create a profile, the date-of-birth row is hidden; otherwise it is
            // shown. A null setting leaves the row as the layout has it.
            if (SessionData.peekInstance().getCatalogSettings().getGuest().getAllowMinorToCreateProfile() != null) {
                if (SessionData.peekInstance().getCatalogSettings().getGuest().getAllowMinorToCreateProfile()) {
                    dobLyt.setVisibility(View.GONE);
                } else {
                    dobLyt.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.profile_menu, menu);
    }

    /**
     * Only action_save is consumed; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(  MenuItem item ){
        switch (item.getItemId()) {
            case R.id.action_save:

                handleSaveClick(item);

                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts only when the item's title is exactly "Update"; any other title text leaves the click
     * without effect. After a failed validateForm, one message is chosen in this order: under-age
     * date of birth, then a non-empty email not matching the pattern, then a non-empty mobile
     * shorter than six characters or not matching the phone pattern. Otherwise the
     * mandatory-fields message is shown, which also covers an empty email or mobile. The update
     * analytics event fires when the request is sent, before any response.
     */
    private void handleSaveClick(MenuItem item) {
        String title = item.getTitle().toString();
        switch (title) {
            case "Update":
                if(validateForm()) {
                    submitUpdate();
                    HashMap attributes = new HashMap<>();
                    AnalyticsTracker.trackEvent(AnalyticsEvents.AnalyticsEvent2.PROFILE_UPDATED,attributes);
                }else
                if(AppUtils.isUnderAge(dobDay,dobMonth,dobYear,SessionData.peekInstance().getCatalogSettings().getGuest().getMinorAge())){
                    AppUtils.showShortSnackbar(accountFullRl,getString(R.string.minorWarningMessage));
                }else if(!TextUtils.isEmpty(accountEmail.getText().toString())&&!Patterns.EMAIL_ADDRESS.matcher(accountEmail.getText().toString()).matches()){
                    AppUtils.showShortSnackbar(accountFullRl,getString(R.string.emailErrorMessage));
                }else if(!TextUtils.isEmpty(accountMobile.getText().toString())&&(accountMobile.getText().toString().length() < 6 || !Patterns.PHONE.matcher(accountMobile.getText().toString()).matches())){
                    AppUtils.showShortSnackbar(accountFullRl,getString(R.string.invalid_Mobile_Number));

                }
                else{
                    AppUtils.showShortSnackbar(accountFullRl,getString(R.string.mandatoryFieldsMessage));
                }
                break;

        }
    }

    /**
     * Edits go onto the clone kept in updatedGuest. onGuestUpdated stores it in the session only
     * on success.
     */
    private void submitUpdate() {

        // Rereads the session guest so the clone starts from the stored state, and guestEmployee
        // holds the pre-edit values that onGuestUpdated compares with and restores.
        guestEmployee = SessionData.peekInstance().getGuestEmployee();
        updatedGuest = (GuestEmployee) guestEmployee.clone();

        updatedGuest.setGuestFName(accountFname.getText().toString());
        updatedGuest.setGuestLName(accountLname.getText().toString());
        updatedGuest.setEmail(accountEmail.getText().toString());
        // The date of birth is copied only when the setting is exactly false and the picked date
        // is not under the minor age; in every other case the clone keeps the stored value. The
        // display text is rewritten from "d MMM, yyyy" to "yyyy-MM-dd HH:mm:ss", which
        // onGuestUpdated turns back into the session form.
        if(SessionData.peekInstance().getCatalogSettings().getGuest().getAllowMinorToCreateProfile() != null){
            if(!SessionData.peekInstance().getCatalogSettings().getGuest().getAllowMinorToCreateProfile()){
                if(!AppUtils.isUnderAge(dobDay,dobMonth,dobYear,SessionData.peekInstance().getCatalogSettings().getGuest().getMinorAge())) {
                    String dobaw = DateTimeUtils.reformatDate(accountDob.getText().toString(), "d MMM, yyyy", "yyyy-MM-dd HH:mm:ss");
                    updatedGuest.setdOB(dobaw);
                }

            }
        }
        // A fresh phone model carries countryId, so a country picked in onActivityResult is sent
        // even though the country field was not changed.
        MobilePhoneModel phoneInput = new MobilePhoneModel();
        phoneInput.setCountryId(countryId);
        // normalizeNumber strips the spaces, brackets and dashes that the formatting watcher
        // inserts, so "(12) 345-678" is sent as "12345678".
        String number = PhoneNumberUtils.normalizeNumber(accountMobile.getText().toString());
        phoneInput.setNumber(number);
        timber.log.Timber.i(">>>>>>>>>> number 1 "+PhoneNumberUtils.normalizeNumber(number));
        updatedGuest.setMobilePhoneModel(phoneInput);
        updatedGuest.setGenderEnumType(getSelectedGender());

        // The center id comes from the stored login response; the reply arrives in onGuestUpdated.
        GuestUpdateReq gur = new GuestUpdateReq();
        gur.setCenterId(SessionData.peekInstance().getLoginResponse().getCenterId());
        gur.setGuest(updatedGuest);
        gur.setIgnoreGuestSetting(true);
        presenter.updateGuest(gur);
    }

    /**
     * Maps spinner positions back to gender values in the order setupGenderSpinner builds them. A
     * position outside 0 to 3, such as -1 for no selection, gives ANY.
     */
    private int getSelectedGender() {
        switch (spinnerGender.getSelectedItemPosition()){
            case 0:return Gender.ANY.getValue();
            case 1:return Gender.MALE.getValue();
            case 2:return Gender.FEMALE.getValue();
            case 3:return Gender.THIRDGENDER.getValue();
        }
        return Gender.ANY.getValue();
    }

    /**
     * Passes only when email and mobile are both filled, the email matches the address pattern,
     * and the mobile has at least six characters and matches the phone pattern, so "12345" fails.
     * The date text must be non-empty only when minors are not allowed (setting exactly false),
     * and then the stored day, month and year must also not be under the minor age. The
     * required-fields loop reacts only to a "mobilenumber" entry, matched case-insensitively.
     */
    private boolean validateForm() {
        GuestSetting guestSettings = SessionData.peekInstance().getCatalogSettings().getGuest();
        if((!TextUtils.isEmpty(accountEmail.getText().toString()) && !TextUtils.isEmpty(accountMobile.getText().toString()) && (!Boolean.FALSE.equals(guestSettings.getAllowMinorToCreateProfile()) || !TextUtils.isEmpty(accountDob.getText().toString()))
                && (Patterns.EMAIL_ADDRESS.matcher(accountEmail.getText().toString()).matches() && !(accountMobile.getText().toString().length() < 6) && Patterns.PHONE.matcher(accountMobile.getText().toString()).matches()))) {
            if(guestSettings != null && guestSettings.getRequiredFields() != null && guestSettings.getRequiredFields().size() > 0) {
                for(int i = 0; i < guestSettings.getRequiredFields().size(); i++) {
                    if(guestSettings.getRequiredFields().get(i).equalsIgnoreCase("mobilenumber")){
                        if(TextUtils.isEmpty(accountMobile.getText().toString()))
                            return false;
                    }
                }
            }
            if(guestSettings != null && Boolean.FALSE.equals(guestSettings.getAllowMinorToCreateProfile())){
                if(AppUtils.isUnderAge(dobDay,dobMonth,dobYear,guestSettings.getMinorAge())){
                    return false;
                }else return true;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    /**
     * Releases the presenter created in onCreateView when the view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.unsubscribe();
    }

    /**
     * On success, the clone becomes the session guest. If its date of birth differs from the
     * snapshot, it is rewritten from "yyyy-MM-dd HH:mm:ss" back to "yyyy-M-d'T'HH:mm", the form
     * that parseDobFields and populateFields read. Both the snackbar's action and its dismissal
     * finish the activity. On failure with an error, the snapshot is put back and the server
     * message is shown; a failure without an error shows nothing.
     */
    @Override
    public void onGuestUpdated(GuestUpdateResponse response) {
        AppUtils.hideKeyboard(getActivity());
        if(response.getSuccess()) {
            SessionData.peekInstance().setGuestEmployee(updatedGuest);
            if(!TextUtils.equals(updatedGuest.getdOB(), guestEmployee.getdOB())) {
                updatedGuest.setdOB(DateTimeUtils.reformatDate(updatedGuest.getdOB(),"yyyy-MM-dd HH:mm:ss","yyyy-M-d'T'HH:mm"));
            }
            AppUtils.showSnackbarWithCallbacks(accountFullRl, getString(R.string.updation_message),
                    getString(R.string.ok_lable), new ActionCallback() {
                        @Override
                        public void onComplete() {
                            getActivity().finish();
                        }
                    },new EventCallback(){
                        @Override
                        public void onComplete() {
                            getActivity().finish();
                        }
                    });
        } else {
            if(response.getError() != null) {
                SessionData.peekInstance().setGuestEmployee(guestEmployee);
                AppUtils.showSnackbar(accountFullRl, response.getError().getMessage(), getString(R.string.ok_lable));
            }
        }
    }

    /**
     * The response itself is not read; populateFields reloads from whatever guest SessionData
     * holds at this point.
     */
    @Override
    public void onGuestDetails(GuestDetailsResponse response) {
        populateFields();
    }

    /**
     * Left empty; the presenter is created directly in onCreateView.
     */
    @Override
    public void setPresenter(AccountContract.AccountPresenter presenter) {
    }

    /**
     * Forwarded to the host's ToggleListener captured in onAttach.
     */
    @Override
    public void showProgress(boolean loading) {
        progressHost.onExpandChanged(loading);
    }
    /**
     * Passes the calendar field's year, zero-based month and day as arguments, plus a "DOB" marker
     * string.
     */
    private void showDatePicker(){
        DatePickerFragment date = new DatePickerFragment();
        Calendar calender = Calendar.getInstance();
        calender.setTime(calendar.getTime());
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        args.putString("DOB","DOB");
        date.setArguments(args);
        /**
         * Set Call back to capture selected date
         */
        date.setOnDateSetListener(dateSetListener);
        date.show(getFragmentManager(), "date_picker");
    }
    /**
     * Keeps the picker's zero-based month in dobMonth for the age checks but adds one for the
     * "d-M-yyyy" string. So day 7 and month 3 become "7-4-" followed by the year, before
     * reformatting to the "d MMM, yyyy" display text.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            dobDay =day;
            dobMonth = month ;
            dobYear =year;
            String dob = String.valueOf(day) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(year);
            String newDatestring = DateTimeUtils.reformatDate(dob, "d-M-yyyy", "d MMM, yyyy");
            accountDob.setText(newDatestring);
        }
    };

    /**
     * Only request 133 with RESULT_OK and data is handled, and a missing "country_id" extra falls
     * back to 91. The new id updates the code text and flag, and submitUpdate sends it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 133) {
            if(resultCode == Activity.RESULT_OK && data != null) {
                countryId = data.getIntExtra("country_id", 91);
                accountMobileCountry.setText("+" + CountryCache.findCountryById(countryId).getPhoneCode());
                countryflag.setImageResource(CountryCache.findCountryById(countryId).getFlag());

            }
        }
    }

    /**
     * True only when catalog settings exist and the guest's other-gender flag is Boolean true; a
     * null flag counts as false.
     */
    private boolean isOtherGenderEnabled() {
        return SessionData.peekInstance().getCatalogSettings() != null && SessionData.peekInstance().getCatalogSettings().getGuest().getEnableOtherGender()!=null &&
                SessionData.peekInstance().getCatalogSettings().getGuest().getEnableOtherGender();

    }
}
