/*
 * Binds a saved-card row's icon, card text, expiry text and more-options button into a
 * ManagePaymentCardsAdapter.ViewHolder by id, failing with the field name if a view is missing or
 * of another type. unbind nulls those four fields and the stored holder, and throws if called
 * again.
 */
package com.cytevik.customer.screen.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class ManagePaymentCardsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only while the bindings are live.
   */
  private ManagePaymentCardsAdapter.ViewHolder target;

  public ManagePaymentCardsAdapter$ViewHolder_ViewBinding(ManagePaymentCardsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.icCardImage = Utils.findRequiredViewAsType(source, R.id.ic_card_image, "field 'icCardImage'", ImageView.class);
    target.ccText = Utils.findRequiredViewAsType(source, R.id.ccText, "field 'ccText'", TextView.class);
    target.ccExpiryText = Utils.findRequiredViewAsType(source, R.id.ccExpiryText, "field 'ccExpiryText'", TextView.class);
    target.moreOptions = Utils.findRequiredViewAsType(source, R.id.more_options_for_card, "field 'moreOptions'", ImageView.class);
  }

  @Override
  public void unbind() {
    ManagePaymentCardsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icCardImage = null;
    target.ccText = null;
    target.ccExpiryText = null;
    target.moreOptions = null;
  }
}
