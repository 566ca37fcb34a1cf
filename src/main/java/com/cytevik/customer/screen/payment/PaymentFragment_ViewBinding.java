/*
 * Binds the fragment's views when constructed: it finds each view in the inflated layout, writes
 * it into the matching fragment field and wires three clickable views to the fragment's onClick.
 * It keeps its own references to those three views so that unbind can detach their listeners after
 * clearing the fragment's fields. Construct it once per inflated layout and call unbind once when
 * that view hierarchy is torn down, because a second unbind throws.
 */
package com.cytevik.customer.screen.payment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class PaymentFragment_ViewBinding implements Unbinder {
  private PaymentFragment target;

  /**
   * Held only so unbind can remove the click listener, since the fragment's addNewCard field is
   * nulled before that happens.
   */
  private View viewAddNewCard;

  private View viewPayButton;

  private View viewDoneButton;

  public PaymentFragment_ViewBinding(final PaymentFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from source or the view has another type, so
    // a layout mismatch surfaces here rather than as a later null.
    target.paymentInvoiceTv = Utils.findRequiredViewAsType(source, R.id.payment_invoice_tv, "field 'paymentInvoiceTv'", TextView.class);
    target.paymentInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.payment_invoice_amount, "field 'paymentInvoiceAmount'", TextView.class);
    target.headerPayment = Utils.findRequiredViewAsType(source, R.id.header_payment, "field 'headerPayment'", LinearLayout.class);
    View view;
    // The description names both the field and the onClick method, so a missing-view error points
    // at both uses of this id.
    view = Utils.findRequiredView(source, R.id.addNewCard, "field 'addNewCard' and method 'onClick'");
    target.addNewCard = Utils.castView(view, R.id.addNewCard, "field 'addNewCard'", TextView.class);
    viewAddNewCard = view;
    // DebouncingOnClickListener ignores taps that arrive before it re-enables itself on the main
    // thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views share this one handler, which has to tell them apart by the
        // passed view's id.
        target.onClick(v);
      }
    });
    target.addCardLyt = Utils.findRequiredViewAsType(source, R.id.add_card_lyt, "field 'addCardLyt'", RelativeLayout.class);
    target.savedccRv = Utils.findRequiredViewAsType(source, R.id.savedccRv, "field 'savedccRv'", RecyclerView.class);
    target.payGoogleccText = Utils.findRequiredViewAsType(source, R.id.payGoogleccText, "field 'payGoogleccText'", TextView.class);
    target.payGoogleccslected = Utils.findRequiredViewAsType(source, R.id.payGoogleccslected, "field 'payGoogleccslected'", ImageView.class);
    target.payGoogle = Utils.findRequiredViewAsType(source, R.id.payGoogle, "field 'payGoogle'", LinearLayout.class);
    target.paymentLytFull = Utils.findRequiredViewAsType(source, R.id.payment_lyt_full, "field 'paymentLytFull'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.payButton, "field 'payButton' and method 'onClick'");
    target.payButton = Utils.castView(view, R.id.payButton, "field 'payButton'", Button.class);
    viewPayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.doneButton, "field 'doneButton' and method 'onClick'");
    target.doneButton = Utils.castView(view, R.id.doneButton, "field 'doneButton'", Button.class);
    viewDoneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.savedcardRl = Utils.findRequiredViewAsType(source, R.id.savedcard_rl, "field 'savedcardRl'", RelativeLayout.class);
    target.savedCardTvLable = Utils.findRequiredViewAsType(source, R.id.saved_card_tv_lable, "field 'savedCardTvLable'", TextView.class);
    target.icCardImageGpay = Utils.findRequiredViewAsType(source, R.id.ic_card_image_gpay, "field 'icCardImageGpay'", ImageView.class);
    target.paymentTypesLyt = Utils.findRequiredViewAsType(source, R.id.payment_types_lyt, "field 'paymentTypesLyt'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    PaymentFragment target = this.target;
    // Unbinding twice fails with IllegalStateException instead of dereferencing a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the old views while the fragment
    // object itself may live on.
    target.paymentInvoiceTv = null;
    target.paymentInvoiceAmount = null;
    target.headerPayment = null;
    target.addNewCard = null;
    target.addCardLyt = null;
    target.savedccRv = null;
    target.payGoogleccText = null;
    target.payGoogleccslected = null;
    target.payGoogle = null;
    target.paymentLytFull = null;
    target.payButton = null;
    target.doneButton = null;
    target.progressbar = null;
    target.savedcardRl = null;
    target.savedCardTvLable = null;
    target.icCardImageGpay = null;
    target.paymentTypesLyt = null;

    // Removing the listeners breaks each view's link back to the fragment through its anonymous
    // listener.
    viewAddNewCard.setOnClickListener(null);
    viewAddNewCard = null;
    viewPayButton.setOnClickListener(null);
    viewPayButton = null;
    viewDoneButton.setOnClickListener(null);
    viewDoneButton = null;
  }
}
