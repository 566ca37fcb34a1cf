/*
 * Fills and later clears the two bound fields of a CircleviewtipsOnlyPercent. The constructor
 * resolves each id inside source and checks it against the field type. unbind then sets both
 * fields to null.
 */
package com.cytevik.customer.common;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytevik.demoanz.R;

public class CircleviewtipsOnlyPercent_ViewBinding implements Unbinder {
  private CircleviewtipsOnlyPercent target;

  public CircleviewtipsOnlyPercent_ViewBinding(CircleviewtipsOnlyPercent target, View source) {
    this.target = target;

    target.txtpercent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtpercent, "field 'txtpercent'", TextView.class);
    target.fillCircleTipLyt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fill_circle_tip_lyt, "field 'fillCircleTipLyt'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CircleviewtipsOnlyPercent target = this.target;
    // Unbinding twice throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtpercent = null;
    target.fillCircleTipLyt = null;
  }
}
