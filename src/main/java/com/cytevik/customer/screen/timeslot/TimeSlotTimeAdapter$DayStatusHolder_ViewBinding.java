/*
 * Looks up the required day text view in a row view and stores it on the day holder. Unbind
 * releases that reference and the stored holder so the row can be dropped.
 */
package com.cytevik.customer.screen.timeslot;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class TimeSlotTimeAdapter$DayStatusHolder_ViewBinding implements Unbinder {
  private TimeSlotTimeAdapter.DayStatusHolder target;

  public TimeSlotTimeAdapter$DayStatusHolder_ViewBinding(TimeSlotTimeAdapter.DayStatusHolder target,
      View source) {
    this.target = target;

    target.txtDayTime = Utils.findRequiredViewAsType(source, R.id.txtDayTime, "field 'txtDayTime'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeSlotTimeAdapter.DayStatusHolder target = this.target;
    // A second unbind throws, because the first call has already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDayTime = null;
  }
}
