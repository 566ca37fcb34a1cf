/*
 * Fills the toolbar, container and search view fields of LocationPickerActivity from its layout
 * when ButterKnife.bind runs in onCreate. It throws if any of the three views is missing or of
 * another type. unbind nulls the fields and throws if called a second time.
 */
package com.cytevik.customer.screen.location;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class LocationPickerActivity_ViewBinding implements Unbinder {
  private LocationPickerActivity target;

  public LocationPickerActivity_ViewBinding(LocationPickerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.toolbarSearchbar = Utils.findRequiredViewAsType(source, R.id.toolbar_searchbar, "field 'toolbarSearchbar'", SearchView.class);
  }

  @Override
  public void unbind() {
    LocationPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.container = null;
    target.toolbarSearchbar = null;
  }
}
