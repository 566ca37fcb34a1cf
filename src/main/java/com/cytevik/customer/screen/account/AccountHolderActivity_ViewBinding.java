/*
 * Binds the activity's toolbar, fragment container and title view into AccountHolderActivity's
 * fields, throwing from the constructor if any id is missing or has the wrong type. unbind clears
 * those fields.
 */
package com.cytevik.customer.screen.account;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class AccountHolderActivity_ViewBinding implements Unbinder {
  private AccountHolderActivity target;

  public AccountHolderActivity_ViewBinding(AccountHolderActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountHolderActivity target = this.target;
    // A second unbind finds target already null and throws, so it may run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.container = null;
    target.toolbarTitle = null;
  }
}
