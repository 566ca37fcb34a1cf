/*
 * Links TimeSlotFragment's view fields to its inflated layout by id. findRequiredViewAsType fails
 * fast when a view is missing or has another type. Clicks on the find-dates link go through a
 * debouncing listener to target.onClick, and unbind undoes all of this once.
 */
package com.cytevik.customer.screen.timeslot;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class TimeSlotFragment_ViewBinding implements Unbinder {
  private TimeSlotFragment target;

  /**
   * Kept apart from target.findavailDates so that unbind can still detach the listener after the
   * field is nulled.
   */
  private View findavailDatesView;

  public TimeSlotFragment_ViewBinding(final TimeSlotFragment target, View source) {
    this.target = target;

    View view;
    target.timeslotRecyclerView = Utils.findRequiredViewAsType(source, R.id.timeslotRecyclerView, "field 'timeslotRecyclerView'", RecyclerView.class);
    target.noTextData = Utils.findRequiredViewAsType(source, R.id.noTextData, "field 'noTextData'", TextView.class);
    target.fragmentSlotRl = Utils.findRequiredViewAsType(source, R.id.fragment_slot_rl, "field 'fragmentSlotRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.findavailDates, "field 'findavailDates' and method 'onClick'");
    target.findavailDates = Utils.castView(view, R.id.findavailDates, "field 'findavailDates'", TextView.class);
    findavailDatesView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap starts one
    // load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.noTextDataRlLyt = Utils.findRequiredViewAsType(source, R.id.noTextData_rl_lyt, "field 'noTextDataRlLyt'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TimeSlotFragment target = this.target;
    // target is cleared first, so a second unbind finds it null and throws instead of touching
    // views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeslotRecyclerView = null;
    target.noTextData = null;
    target.fragmentSlotRl = null;
    target.findavailDates = null;
    target.noTextDataRlLyt = null;

    findavailDatesView.setOnClickListener(null);
    findavailDatesView = null;
  }
}
