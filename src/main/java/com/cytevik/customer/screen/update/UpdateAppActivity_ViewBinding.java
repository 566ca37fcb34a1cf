package com.cytevik.customer.screen.update;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class UpdateAppActivity_ViewBinding implements Unbinder {

  private UpdateAppActivity target;

  /**
   * Run from ButterKnife.bind(this) after setContentView, so both view fields are set only from
   * then on.
   */
  public UpdateAppActivity_ViewBinding(UpdateAppActivity target, View source) {
    this.target = target;

    target.updateMesageText = Utils.a(source, R.id.updateMesageText, "field 'updateMesageText'",
        TextView.class);
    target.updateBtn = Utils.a(source, R.id.updateBtn, "field 'updateBtn'",
        TextView.class);
  }

}
