/*
 * Connects CenterPickerActivity's five view fields to the views with matching ids under the given
 * root, and clears them on unbind. findRequiredViewAsType throws when a view is missing or has
 * another type. The binding holds its target until unbind, which may run only once.
 */
package com.cytevik.customer.screen.center;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CenterPickerActivity_ViewBinding implements Unbinder {
  private CenterPickerActivity target;

  public CenterPickerActivity_ViewBinding(CenterPickerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'parent'", LinearLayout.class);
    target.flMapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'flMapContainer'", FrameLayout.class);
    target.flCenterListContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'flCenterListContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CenterPickerActivity target = this.target;
    // Because unbind clears the target, a second call throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.parent = null;
    target.flMapContainer = null;
    target.flCenterListContainer = null;
  }
}
