/*
 * Binds the activity's toolbar and title view by looking up each id in the source view; each view
 * must exist and have the stated type. unbind clears both fields and drops the target, so a second
 * unbind throws IllegalStateException.
 */
package com.cytevik.customer.screen.confirm;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class ConfirmAppointmentActivity_ViewBinding implements Unbinder {
  private ConfirmAppointmentActivity target;

  public ConfirmAppointmentActivity_ViewBinding(ConfirmAppointmentActivity target, View source) {
    this.target = target;

    // The lookup fails, naming the field in the error, when the view is missing or has another
    // type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmAppointmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
