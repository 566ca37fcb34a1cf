/*
 * Copies the three views SelfCheckinActivity uses into its fields, and clears them again. The
 * constructor looks each view up by id in source and requires it to exist with the stated type.
 * unbind() nulls the fields and the target, so a second unbind() throws IllegalStateException.
 */
package com.cytevik.customer.screen.selfcheckin;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class SelfCheckinActivity_ViewBinding implements Unbinder {
  private SelfCheckinActivity target;

  public SelfCheckinActivity_ViewBinding(SelfCheckinActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SelfCheckinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.container = null;
    target.toolbarTitle = null;
  }
}
