/*
 * Assigns CountryPickerActvity's toolbar, search view and two RecyclerViews from the activity's
 * view, and nulls them on unbind. The activity's ButterKnife.bind call in onCreate leads here,
 * before the views are used. Every lookup is required, so a layout missing one of these ids fails
 * at bind time.
 */
package com.cytevik.customer.screen.account;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class CountryPickerActvity_ViewBinding implements Unbinder {
  private CountryPickerActvity target;

  @UiThread
  public CountryPickerActvity_ViewBinding(CountryPickerActvity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.toolbar_searchbar, "field 'searchView'", SearchView.class);
    target.rvCountry = Utils.findRequiredViewAsType(source, R.id.country_recyclerview, "field 'rvCountry'", RecyclerView.class);
    target.countrySearchResults = Utils.findRequiredViewAsType(source, R.id.country_search_results, "field 'countrySearchResults'", RecyclerView.class);
  }

  /**
   * A second unbind throws because the target is already null. Otherwise it clears the activity's
   * four view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    CountryPickerActvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchView = null;
    target.rvCountry = null;
    target.countrySearchResults = null;
  }
}
