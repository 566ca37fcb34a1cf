/*
 * Fills the view fields of AutoPayConfigurationFragment from an inflated layout and clears them
 * again. The constructor looks up each view by id and assigns it straight to the fragment's field.
 * unbind sets the same fields and the stored target to null, and a second call throws. The
 * constructor needs a view tree that already contains every id. The fragment must not use these
 * fields after unbind.
 */
package com.cytevik.customer.screen.autopay;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.customer.common.CircleviewtipsOnlyPercent;
import com.cytevik.demoanz.R;

/**
 * Binds the views of AutoPayConfigurationFragment by id.
 */
public class AutoPayConfigurationFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fragment; null here means the bindings are already cleared.
   */
  private AutoPayConfigurationFragment target;

  public AutoPayConfigurationFragment_ViewBinding(AutoPayConfigurationFragment target, View source) {
    this.target = target;

    // Each lookup is required: Butter Knife's findRequiredViewAsType throws, naming the quoted
    // field, when the id is absent or the view has another type.
    target.switchAutopay = Utils.findRequiredViewAsType(source, R.id.switch_autopay, "field 'switchAutopay'", SwitchCompat.class);
    // The three tip circles use the app's own CircleviewtipsOnlyPercent view class, so the layout
    // must declare that type for each of these ids.
    target.customtipviewOne = Utils.findRequiredViewAsType(source, R.id.customtipview_one, "field 'customtipviewOne'", CircleviewtipsOnlyPercent.class);
    target.customtipviewTwo = Utils.findRequiredViewAsType(source, R.id.customtipview_two, "field 'customtipviewTwo'", CircleviewtipsOnlyPercent.class);
    target.customtipviewThree = Utils.findRequiredViewAsType(source, R.id.customtipview_three, "field 'customtipviewThree'", CircleviewtipsOnlyPercent.class);
    target.tvTipsPercentLable = Utils.findRequiredViewAsType(source, R.id.tv_tips_percent_lable, "field 'tvTipsPercentLable'", TextView.class);
    target.tvTipsCustomeLable = Utils.findRequiredViewAsType(source, R.id.tv_tips_custome_lable, "field 'tvTipsCustomeLable'", TextView.class);
    target.selctedTipsCircle = Utils.findRequiredViewAsType(source, R.id.selcted_tips_circle, "field 'selctedTipsCircle'", LinearLayout.class);
    target.tvAutopayDoneBtn = Utils.findRequiredViewAsType(source, R.id.tv_autopay_done_btn, "field 'tvAutopayDoneBtn'", TextView.class);
    target.etCustomTipAmt = Utils.findRequiredViewAsType(source, R.id.et_custom_tip_amt, "field 'etCustomTipAmt'", EditText.class);
    target.cvTipsPercent = Utils.findRequiredViewAsType(source, R.id.cv_tips_percent, "field 'cvTipsPercent'", CardView.class);
    target.rvCreditCard = Utils.findRequiredViewAsType(source, R.id.rv_credit_card, "field 'rvCreditCard'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.tvLableSelectPayment = Utils.findRequiredViewAsType(source, R.id.tv_lable_select_payment, "field 'tvLableSelectPayment'", TextView.class);
    target.cvCcHolder = Utils.findRequiredViewAsType(source, R.id.cv_cc_holder, "field 'cvCcHolder'", CardView.class);
    target.rlEnablePay = Utils.findRequiredViewAsType(source, R.id.rl_enable_pay, "field 'rlEnablePay'", RelativeLayout.class);
    target.rlAutopayconfigFull = Utils.findRequiredViewAsType(source, R.id.rl_autopayconfig_full, "field 'rlAutopayconfigFull'", RelativeLayout.class);
    target.addPaymentBtn = Utils.findRequiredViewAsType(source, R.id.add_payment_btn, "field 'addPaymentBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    AutoPayConfigurationFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a call that arrives during unbind also sees the
    // bindings as cleared.
    this.target = null;

    // Every field assigned in the constructor is set to null here, so a new binding needs a
    // matching line in both places.
    target.switchAutopay = null;
    target.customtipviewOne = null;
    target.customtipviewTwo = null;
    target.customtipviewThree = null;
    target.tvTipsPercentLable = null;
    target.tvTipsCustomeLable = null;
    target.selctedTipsCircle = null;
    target.tvAutopayDoneBtn = null;
    target.etCustomTipAmt = null;
    target.cvTipsPercent = null;
    target.rvCreditCard = null;
    target.progressbar = null;
    target.tvLableSelectPayment = null;
    target.cvCcHolder = null;
    target.rlEnablePay = null;
    target.rlAutopayconfigFull = null;
    target.addPaymentBtn = null;
  }
}
