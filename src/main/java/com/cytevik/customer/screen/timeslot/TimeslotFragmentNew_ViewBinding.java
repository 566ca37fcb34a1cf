/*
 * Binds TimeslotFragmentNew's views and click handler to an inflated layout in ButterKnife's
 * binding style. The constructor looks up each required view by id, stores it in the fragment's
 * package-visible fields, and wires findavailDates to a debouncing listener that calls the
 * fragment's onClick. unbind reverses this: it nulls the fields, removes the listener and drops
 * the target, so a second call throws IllegalStateException.
 */
package com.cytevik.customer.screen.timeslot;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class TimeslotFragmentNew_ViewBinding implements Unbinder {
  private TimeslotFragmentNew target;

  private View clickableView;

  public TimeslotFragmentNew_ViewBinding(TimeslotFragmentNew target, View source) {
    this.target = target;

    target.timeslotRecyclerView = Utils.findRequiredViewAsType(source, R.id.timeslotRecyclerView, "field 'timeslotRecyclerView'", RecyclerView.class);
    target.noTextData = Utils.findRequiredViewAsType(source, R.id.noTextData, "field 'noTextData'", TextView.class);
    target.fragmentSlotRl = Utils.findRequiredViewAsType(source, R.id.fragment_slot_rl, "field 'fragmentSlotRl'", RelativeLayout.class);
    View view;
    // One lookup serves both the field and the click handler, and the view is kept so unbind can
    // detach the listener later.
    view = Utils.findRequiredView(source, R.id.findavailDates, "field 'findavailDates' and method 'onClick'");
    target.findavailDates = Utils.castView(view, R.id.findavailDates, "field 'findavailDates'", TextView.class);
    clickableView = view;
    clickableView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickableView) {
        target.onClick(clickableView);
      }
    });
    target.noTextDataRlLyt = Utils.findRequiredViewAsType(source, R.id.noTextData_rl_lyt, "field 'noTextDataRlLyt'", RelativeLayout.class);
    target.dateCaltv = Utils.findRequiredViewAsType(source, R.id.dateCaltv, "field 'dateCaltv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeslotFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above catches any repeated unbind.
    this.target = null;

    target.timeslotRecyclerView = null;
    target.noTextData = null;
    target.fragmentSlotRl = null;
    target.findavailDates = null;
    target.noTextDataRlLyt = null;
    target.dateCaltv = null;

    clickableView.setOnClickListener(null);
    clickableView = null;
  }
}
