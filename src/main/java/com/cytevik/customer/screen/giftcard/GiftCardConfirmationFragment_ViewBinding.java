/*
 * Connects a GiftCardConfirmationFragment to its inflated layout. The constructor finds each view
 * by id, checks its type and stores it in the fragment's fields, and routes clicks on the
 * return-home button to the fragment's onClick. unbind reverses this by nulling those fields and
 * the click listener, and it can succeed only once.
 */
package com.cytevik.customer.screen.giftcard;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class GiftCardConfirmationFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, where setting it to null marks the binding as cleared.
   */
  private GiftCardConfirmationFragment target;

  /**
   * Kept separately so unbind can still remove the click listener after the fragment's button
   * field has been set to null.
   */
  private View viewReturnHome;

  public GiftCardConfirmationFragment_ViewBinding(final GiftCardConfirmationFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws an exception when the id is missing or the view has another type; the quoted text is
    // used only in that exception's message.
    target.rvConfirm = Utils.findRequiredViewAsType(source, R.id.rv_gc_confirm, "field 'rvConfirm'", RecyclerView.class);
    // Looked up once as a plain View, because the same view serves both the button field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_gc_return_to_home, "field 'btnReturnHome' and method 'onClick'");
    target.btnReturnHome = Utils.castView(view, R.id.btn_gc_return_to_home, "field 'btnReturnHome'", Button.class);
    viewReturnHome = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvInvoiceNumber = Utils.findRequiredViewAsType(source, R.id.tv_gc_invoice_number, "field 'tvInvoiceNumber'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.nsv_parent, "field 'parent'", NestedScrollView.class);
    target.tvInvoiceReceipt = Utils.findRequiredViewAsType(source, R.id.tv_gc_receipt_text, "field 'tvInvoiceReceipt'", TextView.class);
    target.tvSubTotal = Utils.findRequiredViewAsType(source, R.id.tv_gc_sub_total, "field 'tvSubTotal'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_gc_tax, "field 'tvTax'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_gc_total, "field 'tvTotal'", TextView.class);
    target.tvCenterAddress = Utils.findRequiredViewAsType(source, R.id.tv_gc_center_address, "field 'tvCenterAddress'", TextView.class);
    target.tvCenterName = Utils.findRequiredViewAsType(source, R.id.tv_gc_center_name, "field 'tvCenterName'", TextView.class);
    target.tvCenterPhone = Utils.findRequiredViewAsType(source, R.id.tv_gc_center_phone, "field 'tvCenterPhone'", TextView.class);
    target.tvSenderName = Utils.findRequiredViewAsType(source, R.id.tv_confirm_sender_name, "field 'tvSenderName'", TextView.class);
    target.tvSenderEmail = Utils.findRequiredViewAsType(source, R.id.tv_confirm_sender_email, "field 'tvSenderEmail'", TextView.class);
    target.llConfirmMail = Utils.findRequiredViewAsType(source, R.id.ll_confirm_mail, "field 'llConfirmMail'", LinearLayout.class);
    target.tvEnvFeeLabel = Utils.findRequiredViewAsType(source, R.id.tv_gc_env_fee_label, "field 'tvEnvFeeLabel'", TextView.class);
    target.tvEnvFee = Utils.findRequiredViewAsType(source, R.id.tv_gc_env_fee, "field 'tvEnvFee'", TextView.class);
    target.tvSSG = Utils.findRequiredViewAsType(source, R.id.tv_gc_ssg, "field 'tvSSG'", TextView.class);
    target.tvSSGLabel = Utils.findRequiredViewAsType(source, R.id.tv_gc_ssg_label, "field 'tvSSGLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    GiftCardConfirmationFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the check above catches any repeat call.
    this.target = null;

    target.rvConfirm = null;
    target.btnReturnHome = null;
    target.tvInvoiceNumber = null;
    target.parent = null;
    target.tvInvoiceReceipt = null;
    target.tvSubTotal = null;
    target.tvTax = null;
    target.tvTotal = null;
    target.tvCenterAddress = null;
    target.tvCenterName = null;
    target.tvCenterPhone = null;
    target.tvSenderName = null;
    target.tvSenderEmail = null;
    target.llConfirmMail = null;
    target.tvEnvFeeLabel = null;
    target.tvEnvFee = null;
    target.tvSSG = null;
    target.tvSSGLabel = null;

    // Removing the listener drops the button's reference to the fragment held through the
    // anonymous listener.
    viewReturnHome.setOnClickListener(null);
    viewReturnHome = null;
  }
}
