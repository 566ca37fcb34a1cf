/*
 * Connects AccountPaymentFragment's three bound view fields to views in its inflated layout, and
 * sends clicks on the add-card view to the fragment's onClick. The constructor does the lookups
 * and wiring, and unbind clears them again. It can be unbound only once.
 */
package com.cytevik.customer.screen.account;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class AccountPaymentFragment_ViewBinding implements Unbinder {
  private AccountPaymentFragment target;

  private View addNewCardView;

  @UiThread
  public AccountPaymentFragment_ViewBinding(final AccountPaymentFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.addNewCard, "field 'addNewCardLayout' and method 'onClick'");
    target.addNewCardLayout = Utils.castView(view, R.id.addNewCard, "field 'addNewCardLayout'", LinearLayout.class);
    // The add-card view is kept here so unbind can detach its click listener after the fragment's
    // field has been cleared.
    addNewCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.savedCardsRecyclerView = Utils.findRequiredViewAsType(source, R.id.savedCards, "field 'savedCardsRecyclerView'", RecyclerView.class);
    target.accPaymentLayout = Utils.findRequiredViewAsType(source, R.id.accPaymentLayout, "field 'accPaymentLayout'", LinearLayout.class);
  }

  /**
   * This can be used only once, because a second call finds the target cleared and throws. It
   * nulls the fragment's view fields and removes the click listener, so the views no longer reach
   * the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    AccountPaymentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addNewCardLayout = null;
    target.savedCardsRecyclerView = null;
    target.accPaymentLayout = null;

    addNewCardView.setOnClickListener(null);
    addNewCardView = null;
  }
}
