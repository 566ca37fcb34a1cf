/*
 * Collects a billing address, plus name, email and phone when eghl_enabled is set, and returns it
 * to the hosting activity as a BillingInfo. On view creation it prefills fields from the session
 * guest and shows or hides the three contact fields to match the flag. The next button validates
 * the form; on success it puts the BillingInfo under "billing_address_info", sets RESULT_OK and
 * finishes the activity. The country row opens CountryPickerActvity with request code 133, and the
 * reply sets both the country name shown and the country code that buildBillingInfo sends.
 */
package com.cytevik.customer.screen.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.customer.common.BaseFragment;
import com.cytevik.customer.models.login.GuestEmployee;
import com.cytevik.customer.models.payment.BillingInfo;
import com.cytevik.customer.screen.account.CountryPickerActvity;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.SessionData;
import com.cytevik.demoanz.R;

public class PaymentBillingAddressFragment extends BaseFragment {

    @BindView(R.id.ed_city)
    TextInputEditText edCity;
    @BindView(R.id.ed_zip)
    TextInputEditText edZip;
    @BindView(R.id.ed_state)
    TextInputEditText edState;
    @BindView(R.id.ed_address)
    TextInputEditText edAddress;
    @BindView(R.id.btn_gc_payment_next)
    Button btnNext;
    @BindView(R.id.tv_gc_country)
    TextView tvCountryName;

    @BindView(R.id.til_address_label)
    TextInputLayout tilAddress;
    @BindView(R.id.til_email_label)
    TextInputLayout tilEmail;
    @BindView(R.id.til_name_label)
    TextInputLayout tilName;
    @BindView(R.id.ed_phone)
    TextInputEditText edPhone;
    @BindView(R.id.ed_name)
    TextInputEditText edName;
    @BindView(R.id.ed_email)
    TextInputEditText edEmail;
    @BindView(R.id.til_zip_label)
    TextInputLayout tilZip;
    @BindView(R.id.til_phone_label)
    TextInputLayout tilPhone;
    @BindView(R.id.cv_preview_parent)
    CardView cardPreview;
    /**
     * Set only from a country-picker result. A country name prefilled from the session sets no
     * code, so the BillingInfo carries a country code only after the user picks a country.
     */
    private String countryCode;
    private boolean eghlEnabled;

    /**
     * The flag travels in the arguments bundle so that it survives fragment recreation.
     */
    public static PaymentBillingAddressFragment newInstance(boolean eghlEnabled) {
        Bundle args = new Bundle();
        args.putBoolean("eghl_enabled", eghlEnabled);
        PaymentBillingAddressFragment fragment = new PaymentBillingAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gc_billing_address, container, false);
        ButterKnife.bind(this, view);
        // The flag must be read before prefillGuestDetails, because prefilling and field
        // visibility both branch on it.
        if (getArguments() != null) {
            eghlEnabled = getArguments().getBoolean("eghl_enabled");
        }
        prefillGuestDetails();
        return view;
    }

    private void prefillGuestDetails() {
        if (SessionData.peekInstance().getGuestEmployee() != null) {
            GuestEmployee guest = SessionData.peekInstance().getGuestEmployee();
            if (eghlEnabled) {
                // Builds the name from whichever parts exist. First "Ana" and last "Lee" give "Ana
                // Lee"; a last name alone gives " Lee" with a leading space.
                String guestName = "";
                if (SessionData.peekInstance().getGuestEmployee() != null && SessionData.peekInstance().getGuestEmployee().getGuestFName() != null) {
                    guestName = guestName + SessionData.peekInstance().getGuestEmployee().getGuestFName();
                }
                if (SessionData.peekInstance().getGuestEmployee() != null && SessionData.peekInstance().getGuestEmployee().getGuestLName() != null) {
                    guestName = guestName + " " + SessionData.peekInstance().getGuestEmployee().getGuestLName();
                }
                edName.setText(guestName);

                if (!TextUtils.isEmpty(guest.getEmail()))
                    edEmail.setText(guest.getEmail());

                if (!TextUtils.isEmpty(guest.getGuestPhone()))
                    edPhone.setText(guest.getGuestPhone());
            }

            fillAddressFields();
        }
        // Visibility is set even when there is no session guest, so the contact fields always
        // match the flag.
        if (eghlEnabled) {
            showViews(tilName, tilEmail, tilPhone);
        } else {
            hideViews(tilName, tilEmail, tilPhone);
        }
    }

    private void fillAddressFields() {
        final StringBuilder address = new StringBuilder();
        GuestEmployee guest = SessionData.peekInstance().getGuestEmployee();
        if (!TextUtils.isEmpty(guest.getCountryName())) {
            tvCountryName.setText(guest.getCountryName());
        }
        if (!TextUtils.isEmpty(guest.getAddress1())) {
            address.append(guest.getAddress1());
        }

        if (!TextUtils.isEmpty(guest.getAddress2())) {
            address.append(" ");
            address.append(guest.getAddress2());
        }
        edAddress.setText(address);

        if (!TextUtils.isEmpty(guest.getCity())) {
            edCity.setText(guest.getCity());
        }
        if (!TextUtils.isEmpty(guest.getZipCode())) {
            edZip.setText(guest.getZipCode());
        }
        if (!TextUtils.isEmpty(guest.getStateName())) {
            edState.setText(guest.getStateName());
        }
    }

    @OnClick({R.id.btn_gc_payment_next, R.id.tv_gc_country})
    public void onClick(View view) {
        // On success the result is delivered and the activity finishes; on failure a snackbar asks
        // for the mandatory fields, in addition to the inline errors.
        if (view.getId() == R.id.btn_gc_payment_next) {
            if (getActivity() != null && validateInputs()) {
                Intent intent = new Intent();
                intent.putExtra("billing_address_info", buildBillingInfo());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else if (!validateInputs()) {
                AppUtils.showSnackbar(cardPreview, getString(R.string.mandatoryFieldsMessage), getString(R.string.ok_lable));
            }
        } else if (view.getId() == R.id.tv_gc_country) {
            Intent intent = new Intent(getActivity(), CountryPickerActvity.class);
            // Request code 133 is the value matched in onActivityResult.
            startActivityForResult(intent, 133);
        }
    }

    public void clearErrors(TextInputLayout... textInputLayouts) {
        for (TextInputLayout textInputLayout : textInputLayouts) {
            textInputLayout.setError(null);
        }
    }

    public boolean validateInputs() {

        // Clears the five input layouts' errors first, so messages from an earlier attempt do not
        // linger on fields that are now valid.
        clearErrors(tilAddress, tilEmail, tilName, tilPhone, tilZip);

        // Contact checks run in the order name, email, phone and stop at the first failure. The
        // address is checked only after all of them pass.
        if (eghlEnabled) {
            if (TextUtils.isEmpty(edName.getText())) {
                tilName.setError(String.format(getString(R.string.enter_username), getString(R.string.name)));
                return false;
            }
            // The email is trimmed before the format check, but the emptiness check uses the raw
            // text.
            if (TextUtils.isEmpty(edEmail.getText()) || !AppUtils.isValidEmail((CharSequence) edEmail.getText().toString().trim())) {
                tilEmail.setError(String.format(getString(R.string.enter_username), getString(R.string.email)));
                return false;
            }
            // The phone must be non-empty, at least 6 characters long, and match Patterns.PHONE as
            // a whole. For example, "12345" fails on length before the pattern is tried.
            if (TextUtils.isEmpty(edPhone.getText().toString()) || edPhone.getText().toString().length() < 6 || !Patterns.PHONE.matcher(edPhone.getText().toString()).matches()) {
                tilPhone.setError(String.format(getString(R.string.enter_username), getString(R.string.mobile_number)));
                return false;
            }
        }
        return validateAddress();
    }

    /**
     * Country, zip and address are required, while city and state are optional. Unlike the contact
     * checks, every missing field is flagged at once before returning false.
     */
    private boolean validateAddress() {
        if (!TextUtils.isEmpty(tvCountryName.getText()) && !TextUtils.isEmpty(edZip.getText()) && !TextUtils.isEmpty(edAddress.getText())) {
            return true;
        } else {
            if (TextUtils.isEmpty(tvCountryName.getText())) {
                // The country is a plain TextView, so its error goes directly on that view rather
                // than on an input layout.
                tvCountryName.setError(String.format(getString(R.string.enter_username), getString(R.string.country)));
            }
            if (TextUtils.isEmpty(edZip.getText())) {
                tilZip.setError(String.format(getString(R.string.enter_username), getString(R.string.zip)));
            }
            if (TextUtils.isEmpty(edAddress.getText())) {
                tilAddress.setError(String.format(getString(R.string.enter_username), getString(R.string.address)));
            }
            return false;
        }
    }

    private void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    private void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty fields are left unset rather than sent as empty strings, and the text is not trimmed.
     * Name, email and phone are included only when the flag is on, even if those fields hold text.
     */
    private BillingInfo buildBillingInfo() {
        BillingInfo billingInfo = new BillingInfo();
        if (!TextUtils.isEmpty(edAddress.getText().toString()))
            billingInfo.setAddress1(edAddress.getText().toString());
        if (!TextUtils.isEmpty(edCity.getText().toString()))
            billingInfo.setCity(edCity.getText().toString());
        if (!TextUtils.isEmpty(edZip.getText().toString()))
            billingInfo.setZipcode(edZip.getText().toString());
        if (!TextUtils.isEmpty(edState.getText().toString()))
            billingInfo.setState(edState.getText().toString());

        if (!TextUtils.isEmpty(countryCode)) {
            billingInfo.setCountryCode(countryCode);
        }
        if (eghlEnabled) {
            if (!TextUtils.isEmpty(edName.getText().toString()))
                billingInfo.setName(edName.getText().toString());
            if (!TextUtils.isEmpty(edEmail.getText().toString()))
                billingInfo.setEmail(edEmail.getText().toString());
            if (!TextUtils.isEmpty(edPhone.getText().toString()))
                billingInfo.setPhone(edPhone.getText().toString());
        }

        return billingInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted picker replies that carry data update the country; a cancelled picker
        // keeps the previous name and code.
        if (resultCode == Activity.RESULT_OK && requestCode == 133 && data != null) {
            tvCountryName.setText(data.getStringExtra("country_name"));
            countryCode = data.getStringExtra("country_code");
        }
    }
}
