/*
 * Binds the four views of one saved-card row into the adapter's ViewHolder fields and clears them
 * again on unbind. Each lookup throws if the row layout lacks the id or holds a different view
 * type there.
 */
package com.cytevik.customer.screen.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class PaymentSavedCCAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PaymentSavedCCAdapter.ViewHolder target;

  public PaymentSavedCCAdapter$ViewHolder_ViewBinding(PaymentSavedCCAdapter.ViewHolder target,
                                                      View source) {
    this.target = target;

    target.icCardImage = Utils.findRequiredViewAsType(source, R.id.ic_card_image, "field 'icCardImage'", ImageView.class);
    target.ccText = Utils.findRequiredViewAsType(source, R.id.ccText, "field 'ccText'", TextView.class);
    target.ccslected = Utils.findRequiredViewAsType(source, R.id.ccslected, "field 'ccslected'", ImageView.class);
    target.ccLytfull = Utils.findRequiredViewAsType(source, R.id.ccLytfull, "field 'ccLytfull'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PaymentSavedCCAdapter.ViewHolder target = this.target;
    // A second unbind fails here. Nulling the fields below drops the holder's references to the
    // row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icCardImage = null;
    target.ccText = null;
    target.ccslected = null;
    target.ccLytfull = null;
  }
}
