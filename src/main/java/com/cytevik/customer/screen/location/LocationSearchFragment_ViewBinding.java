/*
 * Binds the three views LocationSearchFragment annotates with BindView and clears them again. The
 * constructor looks up each id under the inflated source view and assigns it to the fragment's
 * package-private field, failing if a view is missing or has the wrong type; unbind nulls those
 * fields.
 */
package com.cytevik.customer.screen.location;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class LocationSearchFragment_ViewBinding implements Unbinder {
  private LocationSearchFragment target;

  public LocationSearchFragment_ViewBinding(LocationSearchFragment target, View source) {
    this.target = target;

    target.sv_location_Search = Utils.findRequiredViewAsType(source, R.id.sv_location_search, "field 'sv_location_Search'", SearchView.class);
    target.tv_header = Utils.findRequiredViewAsType(source, R.id.tv_location_search_header, "field 'tv_header'", TextView.class);
    target.centerResultContainer = Utils.findRequiredViewAsType(source, R.id.center_result_container, "field 'centerResultContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LocationSearchFragment target = this.target;
    // A second unbind throws because target was already cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sv_location_Search = null;
    target.tv_header = null;
    target.centerResultContainer = null;
  }
}
