/*
 * Connects GuestProfileFragment's annotated fields to the views in its inflated layout, and routes
 * clicks on the birthday button and the date-of-birth row to the fragment's onClick. The
 * constructor does all lookups at bind time. Each lookup is required, so a missing id or a view of
 * the wrong type throws there instead of leaving a null field. unbind reverses the work: it nulls
 * the fields, detaches the two click listeners, and can run only once per binding.
 */
package com.cytevik.customer.screen.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class GuestProfileFragment_ViewBinding implements Unbinder {
  private GuestProfileFragment target;

  /**
   * Both clickable views are kept so unbind can remove their listeners.
   */
  private View viewBirthdayDate;

  private View viewDobLyt;

  public GuestProfileFragment_ViewBinding(final GuestProfileFragment target, View source) {
    this.target = target;

    View view;
    target.accountFname = Utils.findRequiredViewAsType(source, R.id.account_fname, "field 'accountFname'", EditText.class);
    target.accountLname = Utils.findRequiredViewAsType(source, R.id.account_lname, "field 'accountLname'", EditText.class);
    target.accountEmail = Utils.findRequiredViewAsType(source, R.id.account_email, "field 'accountEmail'", EditText.class);
    target.accountMobile = Utils.findRequiredViewAsType(source, R.id.account_mobile, "field 'accountMobile'", EditText.class);
    target.accountRl = Utils.findRequiredViewAsType(source, R.id.account_rl, "field 'accountRl'", LinearLayout.class);
    target.accountMobileCountry = Utils.findRequiredViewAsType(source, R.id.account_mobile_country, "field 'accountMobileCountry'", EditText.class);
    target.accountFullRl = Utils.findRequiredViewAsType(source, R.id.account_full_rl, "field 'accountFullRl'", LinearLayout.class);
    target.accountGenderLl = Utils.findRequiredViewAsType(source, R.id.account_gender_ll, "field 'accountGenderLl'", LinearLayout.class);
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinnerGender, "field 'spinnerGender'", Spinner.class);
    // One view serves as both the field and the click source, so it is fetched once and then cast.
    view = Utils.findRequiredView(source, R.id.birthday_date, "field 'DobCalendar' and method 'onClick'");
    target.DobCalendar = Utils.castView(view, R.id.birthday_date, "field 'DobCalendar'", Button.class);
    viewBirthdayDate = view;
    // DebouncingOnClickListener drops taps that arrive before the previous click has been handled,
    // so a quick double tap opens one date picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.accountDob = Utils.findRequiredViewAsType(source, R.id.account_dob, "field 'accountDob'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doblyt, "field 'dobLyt' and method 'onClick'");
    target.dobLyt = Utils.castView(view, R.id.doblyt, "field 'dobLyt'", LinearLayout.class);
    viewDobLyt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.countryflag = Utils.findRequiredViewAsType(source, R.id.countryflag, "field 'countryflag'", ImageView.class);
  }

  /**
   * Clearing target first makes a second unbind throw IllegalStateException instead of running
   * twice. The fragment fields are nulled so the destroyed views are no longer referenced.
   */
  @Override
  public void unbind() {
    GuestProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountFname = null;
    target.accountLname = null;
    target.accountEmail = null;
    target.accountMobile = null;
    target.accountRl = null;
    target.accountMobileCountry = null;
    target.accountFullRl = null;
    target.accountGenderLl = null;
    target.spinnerGender = null;
    target.DobCalendar = null;
    target.accountDob = null;
    target.dobLyt = null;
    target.countryflag = null;

    viewBirthdayDate.setOnClickListener(null);
    viewBirthdayDate = null;
    viewDobLyt.setOnClickListener(null);
    viewDobLyt = null;
  }
}
