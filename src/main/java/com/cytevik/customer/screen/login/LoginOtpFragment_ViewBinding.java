/*
 * Wires views from the OTP login layout into LoginOtpFragment's fields, and later releases them.
 * The constructor looks up each of nine views in the source view by resource id, checks its type
 * and assigns it to the matching field. unbind sets those same nine fields to null and drops the
 * fragment reference. The constructor must run before unbind, and unbind works only once.
 */
package com.cytevik.customer.screen.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.demoanz.R;

public class LoginOtpFragment_ViewBinding implements Unbinder {
  private LoginOtpFragment target;

  /**
   * Utils.findRequiredViewAsType fails, naming the quoted field in its message, when an id is
   * absent or the view has another class. So the inflated layout must hold all nine ids with
   * exactly these view types.
   */
  public LoginOtpFragment_ViewBinding(LoginOtpFragment target, View source) {
    this.target = target;

    target.loginOtpIconTop = Utils.findRequiredViewAsType(source, R.id.login_otp_icon_top, "field 'loginOtpIconTop'", ImageView.class);
    target.loginOtpTxtTop = Utils.findRequiredViewAsType(source, R.id.login_otp_txt_top, "field 'loginOtpTxtTop'", TextView.class);
    target.loginOtpEmailId = Utils.findRequiredViewAsType(source, R.id.login_otp_email_id, "field 'loginOtpEmailId'", EditText.class);
    target.otpscreenEmailIdLabel = Utils.findRequiredViewAsType(source, R.id.otpscreen_email_id_label, "field 'otpscreenEmailIdLabel'", TextInputLayout.class);
    target.loginOtpTxt = Utils.findRequiredViewAsType(source, R.id.login_otp_txt, "field 'loginOtpTxt'", TextView.class);
    target.loginOtpEditTxt = Utils.findRequiredViewAsType(source, R.id.login_otp_edit_txt, "field 'loginOtpEditTxt'", EditText.class);
    target.otpscreenPasswordLabel = Utils.findRequiredViewAsType(source, R.id.otpscreen_password_label, "field 'otpscreenPasswordLabel'", TextInputLayout.class);
    target.loginOtpVerify = Utils.findRequiredViewAsType(source, R.id.login_otp_verify, "field 'loginOtpVerify'", Button.class);
    target.loginRlFull = Utils.findRequiredViewAsType(source, R.id.login_rl_full, "field 'loginRlFull'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginOtpFragment target = this.target;
    // Clearing this.target marks the binding as spent. A second unbind then finds null and throws
    // instead of clearing an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginOtpIconTop = null;
    target.loginOtpTxtTop = null;
    target.loginOtpEmailId = null;
    target.otpscreenEmailIdLabel = null;
    target.loginOtpTxt = null;
    target.loginOtpEditTxt = null;
    target.otpscreenPasswordLabel = null;
    target.loginOtpVerify = null;
    target.loginRlFull = null;
  }
}
