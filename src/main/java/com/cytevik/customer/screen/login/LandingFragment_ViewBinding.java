/*
 * ButterKnife binder that fills LandingFragment's annotated view fields from an inflated layout,
 * wires its click handling, and clears both again on unbind. The constructor looks up each id in
 * source and fails when a required view is missing or has the wrong type. The start button and the
 * skip text both send clicks to LandingFragment.onClick through DebouncingOnClickListener. The two
 * clickable views are kept so unbind can detach their listeners, and unbind works only once.
 */
package com.cytevik.customer.screen.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.demoanz.R;

public class LandingFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private LandingFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View landingBtnStartView;

  private View landingSkipView;

  public LandingFragment_ViewBinding(final LandingFragment target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message when the view is absent.
    target.signinLayoutPasswordTopimage = Utils.findRequiredViewAsType(source, R.id.signin_layout_password_topimage, "field 'signinLayoutPasswordTopimage'", ImageView.class);
    target.landingTopText = Utils.findRequiredViewAsType(source, R.id.landing_top_text, "field 'landingTopText'", TextView.class);
    target.landingAccountName = Utils.findRequiredViewAsType(source, R.id.landing_account_name, "field 'landingAccountName'", EditText.class);
    target.landingLayoutAccountName = Utils.findRequiredViewAsType(source, R.id.landing_layout_account_name, "field 'landingLayoutAccountName'", TextInputLayout.class);
    // findRequiredView plus castView is used instead of findRequiredViewAsType because the raw
    // view is also needed to attach the click listener.
    view = Utils.findRequiredView(source, R.id.landing_btn_start, "field 'landingBtnStart' and method 'onClick'");
    target.landingBtnStart = Utils.castView(view, R.id.landing_btn_start, "field 'landingBtnStart'", Button.class);
    landingBtnStartView = view;
    // The debouncing wrapper drops clicks that come in quick succession before they reach the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.landingLytFull = Utils.findRequiredViewAsType(source, R.id.landing_lyt_full, "field 'landingLytFull'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.landing_skip, "field 'landingSkipText' and method 'onClick'");
    target.landingSkipText = Utils.castView(view, R.id.landing_skip, "field 'landingSkipText'", TextView.class);
    landingSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LandingFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signinLayoutPasswordTopimage = null;
    target.landingTopText = null;
    target.landingAccountName = null;
    target.landingLayoutAccountName = null;
    target.landingBtnStart = null;
    target.landingLytFull = null;
    target.landingSkipText = null;

    landingBtnStartView.setOnClickListener(null);
    landingBtnStartView = null;
    landingSkipView.setOnClickListener(null);
    landingSkipView = null;
  }
}
