/*
 * Links each of LoginFragment's ten view fields to its view in the inflated layout and clears them
 * again on unbind. The constructor looks up each id in the root view and casts it to the field's
 * type. If a view is missing or has another type, findRequiredViewAsType throws, and its message
 * names the field.
 */
package com.cytevik.customer.screen.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.demoanz.R;

/**
 * Holds the target only until unbind, so only the first unbind call succeeds.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * source must be the inflated fragment_signin root, because every id is required and must be
   * found there.
   */
  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    target.landingTopimage = Utils.findRequiredViewAsType(source, R.id.landing_topimage, "field 'landingTopimage'", ImageView.class);
    target.loginTopText = Utils.findRequiredViewAsType(source, R.id.login_top_text, "field 'loginTopText'", TextView.class);
    target.signinEmailid = Utils.findRequiredViewAsType(source, R.id.signin_emailid, "field 'signinEmailid'", EditText.class);
    target.signinEmailidLable = Utils.findRequiredViewAsType(source, R.id.signin_emailid_lable, "field 'signinEmailidLable'", TextInputLayout.class);
    target.signinAccountPassword = Utils.findRequiredViewAsType(source, R.id.signin_account_password, "field 'signinAccountPassword'", EditText.class);
    target.loginForgotPasswdTxt = Utils.findRequiredViewAsType(source, R.id.login_forgot_passwd_txt, "field 'loginForgotPasswdTxt'", TextView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
    target.loginParentRl = Utils.findRequiredViewAsType(source, R.id.login_parent_rl, "field 'loginParentRl'", RelativeLayout.class);
    target.signinLayoutPasswordLable = Utils.findRequiredViewAsType(source, R.id.signin_layout_password_lable, "field 'signinLayoutPasswordLable'", TextInputLayout.class);
    target.forgetPasswdTxt = Utils.findRequiredViewAsType(source, R.id.forget_passwd_txt, "field 'forgetPasswdTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views that are being destroyed.
    target.landingTopimage = null;
    target.loginTopText = null;
    target.signinEmailid = null;
    target.signinEmailidLable = null;
    target.signinAccountPassword = null;
    target.loginForgotPasswdTxt = null;
    target.loginBtn = null;
    target.loginParentRl = null;
    target.signinLayoutPasswordLable = null;
    target.forgetPasswdTxt = null;
  }
}
