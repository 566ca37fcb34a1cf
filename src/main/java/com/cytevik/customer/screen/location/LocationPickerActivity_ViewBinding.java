package com.cytevik.customer.screen.location;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

/**
 * Binds the toolbar, container and search view found under source into LocationPickerActivity; no
 * click handlers are set here.
 */
public class LocationPickerActivity_ViewBinding implements Unbinder {
  private LocationPickerActivity target;

  public LocationPickerActivity_ViewBinding(LocationPickerActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.container = Utils.a(source, R.id.container, "field 'container'", FrameLayout.class);
    target.toolbarSearchbar = Utils.a(source, R.id.toolbar_searchbar, "field 'toolbarSearchbar'", SearchView.class);
  }
}
