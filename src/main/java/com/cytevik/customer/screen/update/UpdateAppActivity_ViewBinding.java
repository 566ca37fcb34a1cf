/*
 * Fills the activity's message and button fields from the root view when constructed, and nulls
 * them on unbind.
 */
package com.cytevik.customer.screen.update;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class UpdateAppActivity_ViewBinding implements Unbinder {

  private UpdateAppActivity target;

  public UpdateAppActivity_ViewBinding(UpdateAppActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView; the quoted
    // field name goes into that error.
    target.updateMesageText = Utils.findRequiredViewAsType(source, R.id.updateMesageText, "field 'updateMesageText'",
        TextView.class);
    target.updateBtn = Utils.findRequiredViewAsType(source, R.id.updateBtn, "field 'updateBtn'",
        TextView.class);
  }

  @Override
  public void unbind() {
    UpdateAppActivity target = this.target;
    // The first unbind clears the target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.updateMesageText = null;
    target.updateBtn = null;
  }
}
