/*
 * Assigns TutorialFragment's eight view fields from the source view by id, requiring each view to
 * exist with its declared type. unbind nulls all of them so the fragment keeps no view references.
 */
package com.cytevik.customer.screen.help;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevik.demoanz.R;

public class TutorialFragment_ViewBinding implements Unbinder {
  private TutorialFragment target;

  public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, and the quoted field
    // name appears in that error.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    target.ivGrpIcon = Utils.findRequiredViewAsType(source, R.id.iv_grp_icon, "field 'ivGrpIcon'", ImageView.class);
    target.tvLableAutochekin = Utils.findRequiredViewAsType(source, R.id.tv_lable_autochekin, "field 'tvLableAutochekin'", TextView.class);
    target.tvAutochekinBtn = Utils.findRequiredViewAsType(source, R.id.tv_autochekin_btn, "field 'tvAutochekinBtn'", TextView.class);
    target.tvLableAutopay = Utils.findRequiredViewAsType(source, R.id.tv_lable_autopay, "field 'tvLableAutopay'", TextView.class);
    target.tvAutopayBtn = Utils.findRequiredViewAsType(source, R.id.tv_autopay_btn, "field 'tvAutopayBtn'", TextView.class);
    target.cytevikText = Utils.findRequiredViewAsType(source, R.id.cytevik_text, "field 'cytevikText'", TextView.class);
    target.tvTm = Utils.findRequiredViewAsType(source, R.id.tv_tm, "field 'tvTm'", TextView.class);
  }

  @Override
  public void unbind() {
    TutorialFragment target = this.target;
    // Target is read and then cleared first, so a repeated unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the destroyed view hierarchy be collected while the fragment lives
    // on.
    target.ivClose = null;
    target.ivGrpIcon = null;
    target.tvLableAutochekin = null;
    target.tvAutochekinBtn = null;
    target.tvLableAutopay = null;
    target.tvAutopayBtn = null;
    target.cytevikText = null;
    target.tvTm = null;
  }
}
