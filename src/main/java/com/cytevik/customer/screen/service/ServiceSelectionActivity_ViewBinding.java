/*
 * Finds the service selection activity's toolbar and its title TextView in the inflated layout and
 * assigns them to the activity, then clears both references on unbind.
 */
package com.cytevik.customer.screen.service;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class ServiceSelectionActivity_ViewBinding implements Unbinder {
  private ServiceSelectionActivity activity;

  /**
   * Both views are required: an id missing from the layout, or a view of another type, makes
   * findRequiredViewAsType throw.
   */
  public ServiceSelectionActivity_ViewBinding(ServiceSelectionActivity activity, View view) {
    this.activity = activity;
    activity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceSelectionActivity activity = this.activity;
    // Because the activity reference is nulled on the first call, a second unbind throws instead
    // of passing silently.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.toolbar = null;
    activity.toolbarTitle = null;
  }
}
