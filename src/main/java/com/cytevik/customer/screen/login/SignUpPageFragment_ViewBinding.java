/*
 * Binds the sign-up fragment's fields to the views of its inflated layout and wires five of them
 * to the fragment's onClick. The constructor looks up each view by resource id, checks its type
 * and assigns it to the target field. Clickable views are also kept in private fields so that
 * unbind can later remove their listeners. unbind may be called only once; afterwards the
 * fragment's bound fields are null and this object holds no reference to the fragment or its
 * views.
 */
package com.cytevik.customer.screen.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.demoanz.R;

public class SignUpPageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings were already released.
   */
  private SignUpPageFragment target;

  /**
   * Each of these five fields keeps the raw clickable view so unbind can detach its listener
   * without going through the fragment's fields, which it has already cleared by then.
   */
  private View signupBtnStartView;

  private View signupAccountCountryCodeView;

  private View signupDoblytView;

  private View signupDobView;

  private View birthdayDateView;

  /**
   * findRequiredViewAsType and findRequiredView throw IllegalStateException, naming the field from
   * the quoted description, when an id is missing from source, so a layout lacking any of these
   * ids fails here at bind time.
   */
  public SignUpPageFragment_ViewBinding(final SignUpPageFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up once, cast into the target field, stored in its
    // own field and given a listener.
    View view;
    target.signupAccountFirstName = Utils.findRequiredViewAsType(source, R.id.signup_account_first_name, "field 'signupAccountFirstName'", EditText.class);
    target.signupInputLayoutAccountName = Utils.findRequiredViewAsType(source, R.id.signup_input_layout_account_name, "field 'signupInputLayoutAccountName'", TextInputLayout.class);
    target.signupAccountEmail = Utils.findRequiredViewAsType(source, R.id.signup_account_email, "field 'signupAccountEmail'", EditText.class);
    target.inputLayoutAccountEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_account_email, "field 'inputLayoutAccountEmail'", TextInputLayout.class);
    target.signupRlGenderChkbox = Utils.findRequiredViewAsType(source, R.id.signup_rl_gender_chkbox, "field 'signupRlGenderChkbox'", RelativeLayout.class);
    target.signupAccountPhonenumber = Utils.findRequiredViewAsType(source, R.id.signup_account_phonenumber, "field 'signupAccountPhonenumber'", EditText.class);
    target.inputLayoutAccountPhonenumber = Utils.findRequiredViewAsType(source, R.id.input_layout_account_phonenumber, "field 'inputLayoutAccountPhonenumber'", TextInputLayout.class);
    target.signupAccountPassword = Utils.findRequiredViewAsType(source, R.id.signup_account_password, "field 'signupAccountPassword'", EditText.class);
    target.inputLayoutAccountPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_account_password, "field 'inputLayoutAccountPassword'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.signup_btn_start, "field 'signupBtnStart' and method 'onClick'");
    // castView throws if the view found is not a Button, with the description naming the field.
    target.signupBtnStart = Utils.castView(view, R.id.signup_btn_start, "field 'signupBtnStart'", Button.class);
    signupBtnStartView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks; all five listeners forward to the
    // same target.onClick, passing the view that was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.signupAccountNameLast = Utils.findRequiredViewAsType(source, R.id.signup_account_name_last, "field 'signupAccountNameLast'", EditText.class);
    target.signupInputLayoutAccountNameLast = Utils.findRequiredViewAsType(source, R.id.signup_input_layout_account_name_last, "field 'signupInputLayoutAccountNameLast'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.signup_account_country_code, "field 'signupAccountCountryCode' and method 'onClick'");
    target.signupAccountCountryCode = Utils.castView(view, R.id.signup_account_country_code, "field 'signupAccountCountryCode'", EditText.class);
    signupAccountCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.phoneLyt = Utils.findRequiredViewAsType(source, R.id.phone_lyt, "field 'phoneLyt'", LinearLayout.class);
    target.inputSignupAccountCountryCode = Utils.findRequiredViewAsType(source, R.id.input_signup_account_country_code, "field 'inputSignupAccountCountryCode'", TextInputLayout.class);
    target.signupFull = Utils.findRequiredViewAsType(source, R.id.signup_full, "field 'signupFull'", RelativeLayout.class);
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinnerGender, "field 'spinnerGender'", Spinner.class);
    // The description names the field signup_doblyt while the resource id is signup_Doblyt; this
    // click listener sits on a TextInputLayout rather than on an edit field.
    view = Utils.findRequiredView(source, R.id.signup_Doblyt, "field 'signup_doblyt' and method 'onClick'");
    target.signup_doblyt = Utils.castView(view, R.id.signup_Doblyt, "field 'signup_doblyt'", TextInputLayout.class);
    signupDoblytView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.signup_dob, "field 'signupDob' and method 'onClick'");
    target.signupDob = Utils.castView(view, R.id.signup_dob, "field 'signupDob'", EditText.class);
    signupDobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // birthday_date is a Button bound with a click listener in the same way as the start button.
    view = Utils.findRequiredView(source, R.id.birthday_date, "field 'birthday_date' and method 'onClick'");
    target.birthday_date = Utils.castView(view, R.id.birthday_date, "field 'birthday_date'", Button.class);
    birthdayDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining views, the flag image and the marketing consent texts and switches, are bound
    // without listeners.
    target.countryflag = Utils.findRequiredViewAsType(source, R.id.country_flag, "field 'countryflag'", ImageView.class);
    target.tvMarketingMobileText = Utils.findRequiredViewAsType(source, R.id.signup_tv_marketing_mobile, "field 'tvMarketingMobileText'", TextView.class);
    target.rlMarketingConcerns = Utils.findRequiredViewAsType(source, R.id.signup_rl_marketing_concerns, "field 'rlMarketingConcerns'", LinearLayout.class);
    target.signupSms = Utils.findRequiredViewAsType(source, R.id.signup_sms, "field 'signupSms'", TextView.class);
    target.signupEmailSwitch = Utils.findRequiredViewAsType(source, R.id.signup_switch_marketing_email, "field 'signupEmailSwitch'", Switch.class);
    target.signupSmsSwitch = Utils.findRequiredViewAsType(source, R.id.signup_switch_marketing_sms, "field 'signupSmsSwitch'", Switch.class);
    target.marketingConcernsText = Utils.findRequiredViewAsType(source, R.id.marketing_concern_text, "field 'marketingConcernsText'", TextView.class);
  }

  @Override
  public void unbind() {
    SignUpPageFragment target = this.target;
    // A second unbind call throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; the local copy is used for the rest of the method.
    this.target = null;

    // Nulling every bound field means the fragment no longer references any view of the layout
    // after unbinding.
    target.signupAccountFirstName = null;
    target.signupInputLayoutAccountName = null;
    target.signupAccountEmail = null;
    target.inputLayoutAccountEmail = null;
    target.signupRlGenderChkbox = null;
    target.signupAccountPhonenumber = null;
    target.inputLayoutAccountPhonenumber = null;
    target.signupAccountPassword = null;
    target.inputLayoutAccountPassword = null;
    target.signupBtnStart = null;
    target.signupAccountNameLast = null;
    target.signupInputLayoutAccountNameLast = null;
    target.signupAccountCountryCode = null;
    target.phoneLyt = null;
    target.inputSignupAccountCountryCode = null;
    target.signupFull = null;
    target.spinnerGender = null;
    target.signup_doblyt = null;
    target.signupDob = null;
    target.birthday_date = null;
    target.countryflag = null;
    target.tvMarketingMobileText = null;
    target.rlMarketingConcerns = null;
    target.signupSms = null;
    target.signupEmailSwitch = null;
    target.signupSmsSwitch = null;
    target.marketingConcernsText = null;

    // Listeners are removed through the stored views because the fragment fields are already null
    // at this point, and the stored references are dropped afterwards.
    signupBtnStartView.setOnClickListener(null);
    signupBtnStartView = null;
    signupAccountCountryCodeView.setOnClickListener(null);
    signupAccountCountryCodeView = null;
    signupDoblytView.setOnClickListener(null);
    signupDoblytView = null;
    signupDobView.setOnClickListener(null);
    signupDobView = null;
    birthdayDateView.setOnClickListener(null);
    birthdayDateView = null;
  }
}
