/*
 * Connects each view field of PaymentTipFragment to its view in the fragment's layout and
 * disconnects them again. The constructor finds every view by resource id under source and casts
 * it to the field's type, filling the fields on target. unbind sets the same fields back to null
 * and drops the fragment reference. That reference doubles as a flag, so each binding can be
 * unbound only once. Fields not named here are left untouched by both.
 */
package com.cytevik.customer.screen.tips;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.customer.common.CircleviewCustomTip;
import com.cytevik.customer.utils.customnumpad.CustomNumPad;
import com.cytevik.demoanz.R;

/**
 * Binds the views of PaymentTipFragment by id.
 */
public class PaymentTipFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; null after unbind, which marks the binding as cleared.
   */
  private PaymentTipFragment target;

  /**
   * source must be a view whose subtree holds every id below. A missing id or a view of the wrong
   * type makes findRequiredViewAsType throw an IllegalStateException whose message uses the quoted
   * field description. In that case the constructor throws, and fields bound before the failing
   * one stay set.
   */
  public PaymentTipFragment_ViewBinding(PaymentTipFragment target, View source) {
    this.target = target;

    // Bound as a TextView; the editable custom amount is customTipAmount further down.
    target.paytipEdt = Utils.findRequiredViewAsType(source, R.id.paytip_edt, "field 'paytipEdt'", TextView.class);
    target.tvTipsPercentageLabel = Utils.findRequiredViewAsType(source, R.id.txt_tips_percentage_label, "field 'tvTipsPercentageLabel'", TextView.class);
    target.llAdditionalTip = Utils.findRequiredViewAsType(source, R.id.llAdditionalTip, "field 'llAdditionalTip'", LinearLayout.class);
    target.tvAdditionalTip = Utils.findRequiredViewAsType(source, R.id.txt_additional_tip, "field 'tvAdditionalTip'", TextView.class);
    target.llAutoTip = Utils.findRequiredViewAsType(source, R.id.llAutoTip, "field 'llAutoTip'", LinearLayout.class);
    target.tvAutoTip = Utils.findRequiredViewAsType(source, R.id.txt_auto_tip, "field 'tvAutoTip'", TextView.class);
    target.tipLayoutFUll = Utils.findRequiredViewAsType(source, R.id.tips_lyt_layout, "field 'tipLayoutFUll'", RelativeLayout.class);
    // doneBtn and doneButton are separate fields bound to two different ids, each checked as a
    // Button.
    target.doneBtn = Utils.findRequiredViewAsType(source, R.id.doneBtn, "field 'doneBtn'", Button.class);
    target.notipBtn = Utils.findRequiredViewAsType(source, R.id.notip_btn, "field 'notipBtn'", TextView.class);
    // The three preset circles must be CircleviewCustomTip views, or a subclass, in the layout for
    // the type check to pass.
    target.customtipviewOne = Utils.findRequiredViewAsType(source, R.id.customtipview_one, "field 'customtipviewOne'", CircleviewCustomTip.class);
    target.customtipviewTwo = Utils.findRequiredViewAsType(source, R.id.customtipview_two, "field 'customtipviewTwo'", CircleviewCustomTip.class);
    target.customtipviewThree = Utils.findRequiredViewAsType(source, R.id.customtipview_three, "field 'customtipviewThree'", CircleviewCustomTip.class);
    target.currencyLable = Utils.findRequiredViewAsType(source, R.id.currencyLable, "field 'currencyLable'", TextView.class);
    target.invoiceAmt = Utils.findRequiredViewAsType(source, R.id.invoice_amt, "field 'invoiceAmt'", TextView.class);
    target.customInput = Utils.findRequiredViewAsType(source, R.id.custom_tip_input, "field 'customInput'", RelativeLayout.class);
    // The only EditText bound here.
    target.customTipAmount = Utils.findRequiredViewAsType(source, R.id.cust_tip, "field 'customTipAmount'", EditText.class);
    target.customTipBtn = Utils.findRequiredViewAsType(source, R.id.custom_tip_btn, "field 'customTipBtn'", TextView.class);
    target.selctedTipsCircle = Utils.findRequiredViewAsType(source, R.id.selctd_tips_lyt, "field 'selctedTipsCircle'", LinearLayout.class);
    target.chkDefaultTip = Utils.findRequiredViewAsType(source, R.id.chk_default_tip, "field 'chkDefaultTip'", CheckBox.class);
    target.invLable = Utils.findRequiredViewAsType(source, R.id.text_inv_amount, "field 'invLable'", TextView.class);
    target.rlInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.invoice_charge, "field 'rlInvoiceAmount'", RelativeLayout.class);
    target.rlTipsAmount = Utils.findRequiredViewAsType(source, R.id.tips_amount, "field 'rlTipsAmount'", RelativeLayout.class);
    target.rlCustomerMessage = Utils.findRequiredViewAsType(source, R.id.customer_choice_message, "field 'rlCustomerMessage'", LinearLayout.class);
    target.thankYouMessage = Utils.findRequiredViewAsType(source, R.id.thank_you_message, "field 'thankYouMessage'", TextView.class);
    target.llTipNotification = Utils.findRequiredViewAsType(source, R.id.autopay_tipnotification, "field 'llTipNotification'", LinearLayout.class);
    // The layout view must be a CustomNumPad for this cast to succeed.
    target.numPad = Utils.findRequiredViewAsType(source, R.id.number_pad, "field 'numPad'", CustomNumPad.class);
    target.llAutoPay = Utils.findRequiredViewAsType(source, R.id.autopay_charged, "field 'llAutoPay'", LinearLayout.class);
    target.llAutoPayCharged = Utils.findRequiredViewAsType(source, R.id.ll_autopay_charged, "field 'llAutoPayCharged'", LinearLayout.class);
    target.tvAutoPayCharged = Utils.findRequiredViewAsType(source, R.id.txt_autopay_charged, "field 'tvAutoPayCharged'", TextView.class);
    target.doneButton = Utils.findRequiredViewAsType(source, R.id.doneButton, "field 'doneButton'", Button.class);
    target.skipAndLeaveBtn = Utils.findRequiredViewAsType(source, R.id.skip_and_leave_button, "field 'skipAndLeaveBtn'", Button.class);
    // Last lookup; the binding is complete only if this line returns.
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.autopay_loader, "field 'progressbar'", ProgressBar.class);
  }

  /**
   * Reverses the constructor for the fragment captured at construction.
   */
  @Override
  public void unbind() {
    PaymentTipFragment target = this.target;
    // A second call throws, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails fast at the check above.
    this.target = null;

    // Nulling lets the fragment stop holding its views; each field filled in the constructor is
    // cleared below in the same order.
    target.paytipEdt = null;
    target.tvTipsPercentageLabel = null;
    target.llAdditionalTip = null;
    target.tvAdditionalTip = null;
    target.llAutoTip = null;
    target.tvAutoTip = null;
    target.tipLayoutFUll = null;
    target.doneBtn = null;
    target.notipBtn = null;
    target.customtipviewOne = null;
    target.customtipviewTwo = null;
    target.customtipviewThree = null;
    target.currencyLable = null;
    target.invoiceAmt = null;
    target.customInput = null;
    target.customTipAmount = null;
    target.customTipBtn = null;
    target.selctedTipsCircle = null;
    target.chkDefaultTip = null;
    target.invLable = null;
    target.rlInvoiceAmount = null;
    target.rlTipsAmount = null;
    target.rlCustomerMessage = null;
    target.thankYouMessage = null;
    target.llTipNotification = null;
    target.numPad = null;
    target.llAutoPay = null;
    target.llAutoPayCharged = null;
    target.tvAutoPayCharged = null;
    target.doneButton = null;
    target.skipAndLeaveBtn = null;
    // The constructor and unbind both list the same 32 fields, so a new binding needs a line in
    // both.
    target.progressbar = null;
  }
}
