/*
 * Connects the selection fragment's annotated fields to views of its inflated layout by id and
 * sends clicks from seven views to the fragment's single onClick, which can tell them apart only
 * through the view it receives. Each clickable view is also kept in a field of its own so unbind
 * can detach its listener, and unbind nulls every bound field; calling it a second time throws
 * IllegalStateException.
 */
package com.cytevik.customer.screen.giftcard;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.cytevik.demoanz.R;

public class GiftCardSelectionFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; its being null is how a repeated unbind is detected.
   */
  private GiftCardSelectionFragment target;

  /**
   * Each view field here holds a clickable view only so unbind can remove its listener; none of
   * them is set on the fragment.
   */
  private View viewBtnPreview;

  private View viewAddQuantity;

  private View viewRemoveQuantity;

  private View viewTvSendLater;

  private View viewAddAnotherGC;

  private View viewSendNow;

  private View viewSendLater;

  /**
   * target is final so the anonymous listeners below can capture it. Each lookup throws
   * IllegalStateException when the layout has no view with that id, and the typed lookups also
   * throw when the view has a different type.
   */
  public GiftCardSelectionFragment_ViewBinding(final GiftCardSelectionFragment target,
      View source) {
    this.target = target;

    View view;
    target.edRecipientName = Utils.findRequiredViewAsType(source, R.id.ed_gc_recipient_name, "field 'edRecipientName'", EditText.class);
    target.edRecipientEmail = Utils.findRequiredViewAsType(source, R.id.ed_gc_recipient_email, "field 'edRecipientEmail'", EditText.class);
    target.tilRecipientName = Utils.findRequiredViewAsType(source, R.id.til_gc_recipient_name, "field 'tilRecipientName'", TextInputLayout.class);
    target.tilRecipientEmail = Utils.findRequiredViewAsType(source, R.id.til_gc_recipient_mail, "field 'tilRecipientEmail'", TextInputLayout.class);
    target.spinnerOccasion = Utils.findRequiredViewAsType(source, R.id.gc_spinner_occasions, "field 'spinnerOccasion'", Spinner.class);
    target.rvOccasions = Utils.findRequiredViewAsType(source, R.id.rv_gc_occasions, "field 'rvOccasions'", RecyclerView.class);
    target.rvAmountSelection = Utils.findRequiredViewAsType(source, R.id.rv_amount_selection, "field 'rvAmountSelection'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_gc_preview, "field 'btnPreview' and method 'onClick'");
    target.btnPreview = Utils.castView(view, R.id.btn_gc_preview, "field 'btnPreview'", Button.class);
    viewBtnPreview = view;
    // Debouncing drops further clicks until the current one is handled, so one tap on preview runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvGCQuantity = Utils.findRequiredViewAsType(source, R.id.tv_gc_quantity, "field 'tvGCQuantity'", TextView.class);
    target.edMessage = Utils.findRequiredViewAsType(source, R.id.ed_gc_message, "field 'edMessage'", EditText.class);
    target.tvGCConfirmMessage = Utils.findRequiredViewAsType(source, R.id.tv_gc_confirm_msg, "field 'tvGCConfirmMessage'", TextView.class);
    // The add and remove quantity icons share onClick with every other button, so the clicked view
    // is the only thing that separates adding from removing.
    view = Utils.findRequiredView(source, R.id.iv_gc_quantity_add, "field 'ivAddQuantity' and method 'onClick'");
    target.ivAddQuantity = Utils.castView(view, R.id.iv_gc_quantity_add, "field 'ivAddQuantity'", ImageView.class);
    viewAddQuantity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The send-now and send-later radio buttons each get a listener that passes the clicked button
    // to onClick.
    view = Utils.findRequiredView(source, R.id.radio_btn_gc_send_now, "field 'btnSendNow' and method 'onClick'");
    target.btnSendNow = Utils.castView(view, R.id.radio_btn_gc_send_now, "field 'btnSendNow'", RadioButton.class);
    viewSendNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_btn_gc_send_later, "field 'btnSendLater' and method 'onClick'");
    target.btnSendLater = Utils.castView(view, R.id.radio_btn_gc_send_later, "field 'btnSendLater'", RadioButton.class);
    viewSendLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvGCDateLabel = Utils.findRequiredViewAsType(source, R.id.tv_gc_date_label, "field 'tvGCDateLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_another_gc, "field 'tvAddAnotherGC' and method 'onClick'");
    target.tvAddAnotherGC = Utils.castView(view, R.id.tv_add_another_gc, "field 'tvAddAnotherGC'", TextView.class);
    viewAddAnotherGC = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.parent = Utils.findRequiredViewAsType(source, R.id.sv_parent, "field 'parent'", NestedScrollView.class);
    // The send-later text view is clickable as well as the send-later radio button; both reach
    // onClick, each with its own view.
    view = Utils.findRequiredView(source, R.id.tv_gc_send_later, "field 'tvSendLater' and method 'onClick'");
    target.tvSendLater = Utils.castView(view, R.id.tv_gc_send_later, "field 'tvSendLater'", TextView.class);
    viewTvSendLater = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivGiftCard = Utils.findRequiredViewAsType(source, R.id.iv_selection_gc_banner, "field 'ivGiftCard'", ImageView.class);
    // The remove icon is bound only for its click, so no fragment field holds it and unbind only
    // clears its listener.
    view = Utils.findRequiredView(source, R.id.iv_gc_quantity_remove, "method 'onClick'");
    viewRemoveQuantity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    GiftCardSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no references to the destroyed view
    // hierarchy.
    target.edRecipientName = null;
    target.edRecipientEmail = null;
    target.tilRecipientName = null;
    target.tilRecipientEmail = null;
    target.spinnerOccasion = null;
    target.rvOccasions = null;
    target.rvAmountSelection = null;
    target.btnPreview = null;
    target.tvGCQuantity = null;
    target.edMessage = null;
    target.tvGCConfirmMessage = null;
    target.ivAddQuantity = null;
    target.btnSendNow = null;
    target.btnSendLater = null;
    target.tvGCDateLabel = null;
    target.tvAddAnotherGC = null;
    target.parent = null;
    target.tvSendLater = null;
    target.ivGiftCard = null;

    // Listeners are removed through the saved views, since the fragment fields above are already
    // null.
    viewBtnPreview.setOnClickListener(null);
    viewBtnPreview = null;
    viewAddQuantity.setOnClickListener(null);
    viewAddQuantity = null;
    viewSendNow.setOnClickListener(null);
    viewSendNow = null;
    viewSendLater.setOnClickListener(null);
    viewSendLater = null;
    viewAddAnotherGC.setOnClickListener(null);
    viewAddAnotherGC = null;
    viewTvSendLater.setOnClickListener(null);
    viewTvSendLater = null;
    viewRemoveQuantity.setOnClickListener(null);
    viewRemoveQuantity = null;
  }
}
