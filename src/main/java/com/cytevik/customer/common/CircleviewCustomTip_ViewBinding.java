/*
 * Binding object that fills the four annotated fields of a CircleviewCustomTip from its inflated
 * view tree and later clears them. The constructor looks up each id under source and checks it
 * against the declared type. unbind nulls every field and can run only once per binding.
 */
package com.cytevik.customer.common;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cytevik.demoanz.R;

public class CircleviewCustomTip_ViewBinding implements Unbinder {
  private CircleviewCustomTip target;

  public CircleviewCustomTip_ViewBinding(CircleviewCustomTip target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the field text given here, when the id is absent or
    // the view has a different type.
    target.txtpercent = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtpercent, "field 'txtpercent'", TextView.class);
    target.txtValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txtValue, "field 'txtValue'", TextView.class);
    target.fillCircleTipLyt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fill_circle_tip_lyt, "field 'fillCircleTipLyt'", RelativeLayout.class);
    target.progressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.progressbarSelect, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CircleviewCustomTip target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtpercent = null;
    target.txtValue = null;
    target.fillCircleTipLyt = null;
    target.progressBar = null;
  }
}
