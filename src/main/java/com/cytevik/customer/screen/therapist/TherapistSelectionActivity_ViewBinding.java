package com.cytevik.customer.screen.therapist;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class TherapistSelectionActivity_ViewBinding implements Unbinder {
  private TherapistSelectionActivity target;

  /**
   * Fills the toolbar and title fields that onCreate uses right after ButterKnife.bind. Both ids
   * must exist in the layout.
   */
  public TherapistSelectionActivity_ViewBinding(TherapistSelectionActivity target,
      View source) {
    this.target = target;

    target.toolbar = Utils.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.a(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }
}
