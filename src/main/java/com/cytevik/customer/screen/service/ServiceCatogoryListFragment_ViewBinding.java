/*
 * Copies the list, empty-state text and membership label of ServiceCatogoryListFragment into its
 * fields, and clears them again. Each lookup by id in source is required and typed, so a layout
 * that lacks one of these ids, or holds another view type under it, fails at bind time. unbind()
 * clears the target first, so a second call throws IllegalStateException.
 */
package com.cytevik.customer.screen.service;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class ServiceCatogoryListFragment_ViewBinding implements Unbinder {
  private ServiceCatogoryListFragment target;

  public ServiceCatogoryListFragment_ViewBinding(ServiceCatogoryListFragment target,
      View source) {
    this.target = target;

    target.recyclerViewServiceCategory = Utils.findRequiredViewAsType(source, R.id.recyclerViewServiceCategory, "field 'recyclerViewServiceCategory'", RecyclerView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.nodataText, "field 'noDataText'", TextView.class);
    target.membershipLabelMessage = Utils.findRequiredViewAsType(source, R.id.memvership_lable_message, "field 'membershipLabelMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceCatogoryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewServiceCategory = null;
    target.noDataText = null;
    target.membershipLabelMessage = null;
  }
}
