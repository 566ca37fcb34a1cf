/*
 * Binds ForgotPasswordFragment's annotated views, routes the proceed button's clicks to its
 * onClick, and undoes both on unbind. The constructor finds each required view by id under the
 * inflated layout, failing if one is missing or has the wrong type, and keeps the button in
 * proceedView. unbind nulls the fragment's fields and detaches the click listener; it can succeed
 * only once, and a second call throws.
 */
package com.cytevik.customer.screen.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.demoanz.R;

public class ForgotPasswordFragment_ViewBinding implements Unbinder {
  private ForgotPasswordFragment target;

  /**
   * Kept apart from target.btnProceed because unbind nulls the fragment's fields first yet still
   * needs this view to remove its listener.
   */
  private View proceedView;

  public ForgotPasswordFragment_ViewBinding(final ForgotPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.llParent = Utils.findRequiredViewAsType(source, R.id.forgotpwd_ll_parent, "field 'llParent'", LinearLayout.class);
    target.tvForgotTextMessage = Utils.findRequiredViewAsType(source, R.id.forgot_txt_message, "field 'tvForgotTextMessage'", TextView.class);
    // The raw view is fetched once and then cast, so the same instance serves as the Button field,
    // proceedView and the click source.
    view = Utils.findRequiredView(source, R.id.forgotpwd_btn_proceed, "field 'btnProceed' and method 'onClick'");
    target.btnProceed = Utils.castView(view, R.id.forgotpwd_btn_proceed, "field 'btnProceed'", Button.class);
    proceedView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables on the main thread, so a
    // fast double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through, so the fragment's switch on getId matches
        // forgotpwd_btn_proceed.
        target.onClick(clicked);
      }
    });
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.forgotpwd_verification_code, "field 'etVerificationCode'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.forgotpwd_new_password, "field 'etNewPassword'", EditText.class);
    target.tInVerificationCode = Utils.findRequiredViewAsType(source, R.id.forgotpwd_tin_verification_code, "field 'tInVerificationCode'", TextInputLayout.class);
    target.tInNewPassword = Utils.findRequiredViewAsType(source, R.id.forgotpwd_tin_new_password, "field 'tInNewPassword'", TextInputLayout.class);
    target.tvScreenTitle = Utils.findRequiredViewAsType(source, R.id.forgotscreen_txt_top, "field 'tvScreenTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llParent = null;
    target.tvForgotTextMessage = null;
    target.btnProceed = null;
    target.etVerificationCode = null;
    target.etNewPassword = null;
    target.tInVerificationCode = null;
    target.tInNewPassword = null;
    target.tvScreenTitle = null;

    // Removing the listener drops the anonymous listener's captured reference to the fragment.
    proceedView.setOnClickListener(null);
    proceedView = null;
  }
}
