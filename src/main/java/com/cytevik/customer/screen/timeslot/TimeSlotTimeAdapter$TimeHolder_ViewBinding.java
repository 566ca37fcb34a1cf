/*
 * Looks up the required time text view in a row view and stores it on the time holder. Unbind
 * clears both that field and the stored holder.
 */
package com.cytevik.customer.screen.timeslot;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class TimeSlotTimeAdapter$TimeHolder_ViewBinding implements Unbinder {
  private TimeSlotTimeAdapter.TimeHolder target;

  public TimeSlotTimeAdapter$TimeHolder_ViewBinding(TimeSlotTimeAdapter.TimeHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no TextView with this id.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
  }

  @Override
  public void unbind() {
    TimeSlotTimeAdapter.TimeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
  }
}
