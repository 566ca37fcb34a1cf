/*
 * Binds the picker activity's toolbar and title TextView by id for Butterknife and nulls them on
 * unbind; a second unbind throws IllegalStateException because the first one clears the target
 * reference.
 */
package com.cytevik.customer.screen.therapist;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class TherapistPickerActivity_ViewBinding implements Unbinder {
  private TherapistPickerActivity target;

  public TherapistPickerActivity_ViewBinding(TherapistPickerActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails here, at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TherapistPickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
