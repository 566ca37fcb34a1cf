/*
 * Links TherapistSelectionFragment's RecyclerView field to the therapist_name_recyclerview view in
 * the inflated layout, and clears that field on unbind.
 */
package com.cytevik.customer.screen.therapist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class TherapistSelectionFragment_ViewBinding implements Unbinder {
  private TherapistSelectionFragment target;

  public TherapistSelectionFragment_ViewBinding(TherapistSelectionFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView.
    target.therapistNameRecyclerView = Utils.findRequiredViewAsType(source, R.id.therapist_name_recyclerview, "field 'therapistNameRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TherapistSelectionFragment target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.therapistNameRecyclerView = null;
  }
}
