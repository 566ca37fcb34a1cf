/*
 * Looks up the toolbar and its title by id into the activity's fields. unbind nulls them once, and
 * a second call throws IllegalStateException.
 */
package com.cytevik.customer.screen.therapist;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class TherapistSelectionActivity_ViewBinding implements Unbinder {
  private TherapistSelectionActivity target;

  public TherapistSelectionActivity_ViewBinding(TherapistSelectionActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    TherapistSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
  }
}
